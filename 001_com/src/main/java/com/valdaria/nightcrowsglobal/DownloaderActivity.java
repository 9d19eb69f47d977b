/*
 * Keeps the game from starting until the expansion archives listed in ExpansionFiles are present
 * and intact, and hands a numeric result code back to the caller in resultIntent. onCreate checks
 * whether each archive is ready in its primary or alternate location. If one is missing, it starts
 * the download service and shows its progress and state through the DownloadStateListener
 * callbacks. If all are present, it resolves duplicate copies and completes. Completing may first
 * run a background CRC check of every zip entry, which records each archive's modification time in
 * a details file that later start-ups compare instead of hashing again. The views bound in
 * initViews are shared by the download callbacks and the verification task, and the cancelled flag
 * is shared between the lifecycle methods and that task.
 */
package com.valdaria.nightcrowsglobal;

import downloader.ClientController;
import downloader.ClientFactory;
import downloader.DownloadServiceHelper;
import downloader.DownloadStateListener;
import downloader.ExpansionHelper;
import downloader.StubController;

import res.AnimationIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import zipfile.ZipResourceFile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrivel.unreal.GameActivity;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.lanririo.dc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

public class DownloaderActivity extends Activity implements DownloadStateListener{

    /**
     * Set in onCreate. The static deleteObbFiles reaches the context through it, so it must only
     * run after onCreate has set it.
     */
    static DownloaderActivity instance;
    /**
     * Labels of the duplicate-copy dialog, in order. An item's index becomes the which passed to
     * deleteObbFiles, so this order must match the cases there: 0 removes the primary copy and 1
     * the alternate.
     */
    private final CharSequence[] dialogItems = {
            dc._̔ɑƓʑ(419890704),
            dc.Ǎ̏̎ɏ(1408367957)
    };

    private ProgressBar progressBar;
    private TextView progressPercentText;
    private TextView progressFractionText;
    private TextView statusText;
    private View progressContainer;
    private View buttonContainer;
    private Button pauseButton;
    private Button settingsButton;
    private TextView speedText;
    private TextView timeRemainingText;

    /**
     * Carries the result code back to the caller. It starts with no code, which onPause detects by
     * reading the default 0.
     */
    private Intent resultIntent;

    /**
     * Whether the downloader was last asked to pause; setPaused keeps the pause button label in
     * step with it.
     */
    private boolean paused;
    /**
     * Set by onDestroy or by the pause button while verifying. The verification loop checks it
     * after each chunk and stops with failure when it is set.
     */
    private boolean cancelled;
    /**
     * Created only in onServiceConnected, so the pause and resume-on-cell handlers that use it
     * depend on the service having connected first.
     */
    private ClientController downloaderClient;
    /**
     * Created in initViews, connected in onStart and disconnected in onStop. Its messenger is
     * handed to the client in onServiceConnected.
     */
    private StubController downloaderStub;
    /**
     * Last status shown. It starts at 0, so a first status of 0 would leave the status text
     * unchanged.
     */
    private int lastStatus;

    /**
     * Finishes with result code 1, unless start-up verification is enabled and the recorded
     * timestamps no longer match. In that case the background CRC check runs instead, and that
     * task either finishes the activity on success or shows the error view on failure.
     */
    private void completeDownload() {
        if(GameActivity.Get().VerifyOBBOnStartUp && !verifyFileDetails()){
            verifyObbFiles();
            return;
        }

        resultIntent.putExtra(dc.ʔɌɑ͔(2111612387), 1);
        setResult(RESULT_OK, resultIntent);
        finish();
        // Uses the same animation id for entering and exiting as the activity closes.
        overridePendingTransition(AnimationIds.activityTransition, AnimationIds.activityTransition);
    }

    /**
     * Deletes one copy of every listed archive. which is the index tapped in the duplicate dialog:
     * 0 deletes the primary path, 1 the alternate path, and any other value deletes nothing.
     */
    private static void deleteObbFiles(int which) {
        for(ExpansionFiles.ExpansionFile expansionFile : ExpansionFiles.entries) {
            String filename = ExpansionHelper.getFileName(DownloaderActivity.instance, expansionFile.isMain, expansionFile.fileName, "");
            switch(which) {
                case 0: {
                    // Remove primary file
                    String primaryPath = ExpansionHelper.getPrimaryPath(DownloaderActivity.instance, filename);
                    File file = new File(primaryPath);
                    file.delete();
                    break;
                }
                case 1: {
                    // Remove alternate file
                    String alternatePath = ExpansionHelper.getAlternatePath(DownloaderActivity.instance, filename);
                    File file = new File(alternatePath);
                    file.delete();
                    break;
                }
            }
        }
    }

    /**
     * Creates the OBBDownloaderService stub, passing this activity, then inflates the layout and
     * binds every view field and button handler. onCreate may call it twice; the second call
     * replaces the stub and inflates the layout again, so the fields always refer to the current
     * views.
     */
    private void initViews() {
        downloaderStub = DownloadServiceHelper.createStub(this, OBBDownloaderService.class);
        setContentView(LayoutIds.downloaderLayout);

        progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
        statusText = (TextView) findViewById(ViewIds.statusText);
        progressFractionText = (TextView) findViewById(ViewIds.progressFractionText);
        progressPercentText = (TextView) findViewById(ViewIds.progressPercentText);
        speedText = (TextView) findViewById(ViewIds.speedText);
        timeRemainingText = (TextView) findViewById(ViewIds.timeRemainingText);
        progressContainer = findViewById(ViewIds.progressContainer);
        buttonContainer = findViewById(ViewIds.buttonContainer);
        pauseButton = (Button) findViewById(ViewIds.pauseButton);
        settingsButton = (Button) findViewById(ViewIds.settingsButton);

        // Asks the service to pause or resume according to the current flag, then flips the flag.
        // verifyObbFiles later replaces this listener with its own.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paused) {
                    downloaderClient.requestResume();
                } else {
                    downloaderClient.requestPause();
                }

                // Runs after the request, so the label shows the action now available, e.g. Resume
                // once a pause has been requested.
                DownloaderActivity.this.setPaused(!paused);
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(dc._̔ɑƓʑ(419890448)));
            }
        });

        // This button sits in buttonContainer, which only states 8 and 9 make visible. It sets
        // client command 1, requests a resume, then hides the row again.
        Button resumeOnCell = (Button) findViewById(ViewIds.resumeOnCellButton);
        resumeOnCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloaderClient.setCommand(1);
                downloaderClient.requestResume();
                buttonContainer.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Stores the flag and shows the opposite action on the button: resumeLabel while paused,
     * pauseLabel while running.
     */
    private void setPaused(boolean paused) {
        this.paused = paused;
        int stringResourceId = paused ? StringIds.resumeLabel : StringIds.pauseLabel;
        pauseButton.setText(stringResourceId);
    }

    /**
     * Skips setText when the status repeats, so repeated callbacks with the same state leave the
     * text untouched.
     */
    private void updateStatus(int status) {
        if(lastStatus != status) {
            lastStatus = status;
            statusText.setText(ExpansionHelper.getStatusText(status));
        }
    }

    /**
     * Called once the download service is bound. It builds the client over the service's messenger
     * and gives it the stub's messenger.
     */
    @Override
    public void onServiceConnected(Messenger m) {
        downloaderClient = ClientFactory.create(m);
        downloaderClient.connect(downloaderStub.getMessenger());
    }

    /**
     * Serves both download progress from the service and verification progress from
     * verifyObbFiles, so the same views show either one.
     */
    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        speedText.setText(getString(StringIds.speedFormat, ExpansionHelper.formatSpeed(progress.mCurrentSpeed)));
        timeRemainingText.setText(getString(StringIds.timeRemainingFormat, ExpansionHelper.formatTimeRemaining(progress.mTimeRemaining)));

        progress.mOverallTotal = progress.mOverallTotal;
        // Shifting right by 8 divides both values by 256, so byte counts above Integer.MAX_VALUE
        // fit the int range of ProgressBar. For example, 5,000,000,000 bytes becomes 19,531,250,
        // and the ratio holds because both sides are shifted.
        progressBar.setMax((int)(progress.mOverallTotal >> 8));
        progressBar.setProgress((int)(progress.mOverallProgress >> 8));

        // Multiplying before dividing keeps integer math from truncating: 50 of 200 bytes gives
        // 5000 / 200 = 25, whereas 50 / 200 * 100 would give 0.
        progressPercentText.setText(Long.toString(progress.mOverallProgress * 100 / progress.mOverallTotal) + dc._̔ɑƓʑ(419891136));
        progressFractionText.setText(ExpansionHelper.formatProgress(progress.mOverallProgress, progress.mOverallTotal));
    }

    /**
     * Turns each state number into four display choices: whether the progress dashboard shows,
     * whether the button row shows, and the paused and indeterminate flags applied at the end.
     */
    @Override
    public void onDownloadStateChanged(int newState) {
        updateStatus(newState);

        boolean showDashboard = true;
        boolean showButtons = false;
        // This local shadows the field; setPaused at the end copies it into the field.
        boolean paused;
        boolean indeterminate;

        switch (newState) {
            case 1:
            case 2:
            case 3:
                paused = false;
                indeterminate = true;
                break;

            case 4:
                paused = false;
                indeterminate = false;
                break;

            // State 5 skips every dashboard change and starts verification, which sets up its own
            // views in onPreExecute.
            case 5:
                verifyObbFiles();
                return;

            case 7:
            case 12:
            case 14:
                paused = true;
                indeterminate = false;
                break;

            // Only these states reveal the button row holding the resume-on-cell button, and they
            // hide the dashboard.
            case 8:
            case 9:
                showDashboard = false;
                showButtons = true;
                paused = true;
                indeterminate = false;
                break;

            // These hide the dashboard without showing the button row.
            case 15:
            case 16:
            case 18:
            case 19:
                showDashboard = false;
                paused = true;
                indeterminate = false;
                break;

            // Any other state, including unlisted numbers, shows a paused, indeterminate bar.
            default:
                paused = true;
                indeterminate = true;
                break;
        }

        int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
        
        // Visibility is changed only when it differs from the current value; the button row is
        // handled the same way.
        if (progressContainer.getVisibility() != newDashboardVisibility) {
            progressContainer.setVisibility(newDashboardVisibility);
        }

        int newButtonVisibility = showButtons ? View.VISIBLE : View.GONE;
    
        if (buttonContainer.getVisibility() != newButtonVisibility) {
            buttonContainer.setVisibility(newButtonVisibility);
        }
    
        progressBar.setIndeterminate(indeterminate);
        setPaused(paused);
    }

    /**
     * Chooses between downloading and completing. With any archive missing, it shows an exit
     * dialog when OBBDownloaderService reports no store key, or otherwise starts the download.
     * With all archives present, it offers to delete one copy of each duplicated pair before
     * completing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        dc.ǔ͎̏Ə(this);
        super.onCreate(savedInstanceState);

        String msgText = dc.Ə̍ɒȓ(2058944050);
        GameActivity.Log.c(msgText);

        // Published before the checks below so that deleteObbFiles, called from the dialog, can
        // use it.
        instance = this;
        // Created before any branch that may finish or pause the activity, since onPause and
        // onStop read it.
        resultIntent = new Intent();

        // Views are bound first because every branch below either updates them or finishes.
        initViews();

        GameActivity.Log.c(dc.ʏƓɎ͌(-1447679076));

        if (!hasObbFiles()) {

            GameActivity.Log.c(dc._̔ɑƓʑ(419889648));

            try {

                // Check if we have no valid store key
                if(OBBDownloaderService.getStoreKeyCount()==0) {
                    // The dialog is not cancelable, so its only exit is the Exit button, which
                    // returns code 6 and finishes.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false).setTitle("No Google Play Store Key").
                            setMessage("No OBB found and no store key to try to download. Please set one up in Android Project Settings").
                            setPositiveButton("Exit", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            resultIntent.putExtra(dc.ʔɌɑ͔(2111612387), 6);
                                            setResult(RESULT_OK, resultIntent);
                                            finish();
                                }
                            });
                    AlertDialog d = builder.create();
                    d.show();
                    // Returns without starting any download when no key exists.
                    return;
                }
                else {
                    // build an intent that is used to re-open
                    // this activity when the user selects the notification
                    // in the status bar
                    Intent intent = getIntent();
                    // Reopens this same activity. NEW_TASK lets it start from a PendingIntent
                    // outside an activity, and CLEAR_TOP removes activities stacked above an
                    // existing instance.
                    Intent notifierIntent = new Intent(this, getClass());
                    notifierIntent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Copies the action and categories of the launching intent so the reopening
                    // intent matches it.
                    notifierIntent.setAction(intent.getAction());
                    if (intent.getCategories() != null) {
                        for (String category : intent.getCategories()) {
                            notifierIntent.addCategory(category);
                        }
                    }

                    // build PendingIntent used to open this activity
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifierIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // request to start the download
                    Class<OBBDownloaderService> downloadServiceClass = OBBDownloaderService.class;

                    // Any non-zero result calls initViews again, which creates a fresh stub and
                    // layout; onStart, which runs after onCreate, then connects that stub. Zero
                    // leads to finishing with code 1.
                    int startResult = DownloadServiceHelper.startDownloadIfRequired(this, pendingIntent, downloadServiceClass);

                    if (startResult != 0) {
                        initViews();
                    } else {
                        // We've found all the correct obb's we need already. Send back and finish activity
                        resultIntent.putExtra(dc.ʔɌɑ͔(2111612387), 1);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                }
            } catch (PackageManager.NameNotFoundException ee) {
                // Nothing is finished and no code is stored here, so the activity stays on the
                // layout until onPause stores code 3.
                Log.e(dc._̍Ǔ͍ƌ(1827352974), dc.Ǎ̏̎ɏ(1408366653));
                ee.printStackTrace();
            }
        } else {
            GameActivity.Log.c(dc._̔ɑƓʑ(419892360));

            // Some archive is ready in both locations, so the user must choose which copy to
            // delete before completing.
            if(!hasNoDuplicateObbs()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false).setTitle(dc._ƑʎǍ(-195516807)).
                        setItems(dialogItems, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which is the index of the tapped item in dialogItems.
                                        DownloaderActivity.deleteObbFiles(which);
                                        DownloaderActivity.this.completeDownload();
                            }
                        });
                AlertDialog d = builder.create();
                d.show();
            } else {
                // Each archive is present in only one location, so the activity completes straight
                // away.
                completeDownload();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Lets a running verification task stop at its next chunk.
        cancelled = true;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        GameActivity.Log.c(dc._̍Ǔ͍ƌ(1827355806));
        // An extra of 0, or none at all, means no outcome has been recorded yet, so leaving now
        // reports code 3. A code that is already recorded is kept.
        if(resultIntent.getIntExtra(dc.ʔɌɑ͔(2111612387), 0) == 0) {

            GameActivity.Log.c(dc._ƑʎǍ(-195517071));
            resultIntent.putExtra(dc.ʔɌɑ͔(2111612387), 3);
            setResult(RESULT_OK, resultIntent);
        }
    }

    @Override
    protected void onStart() {
        if (null != downloaderStub) {
            // Connects the stub from the latest initViews call each time the activity starts;
            // onStop releases it.
            downloaderStub.connect(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (null != downloaderStub) {
            downloaderStub.disconnect(this);
        }
        super.onStop();

        // Applies resultIntent again, so the latest code stored in it is the one returned.
        setResult(RESULT_OK, resultIntent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dc.ǔ͎̏Ə(event);
        // Returning true marks every touch as handled by this activity.
        return true;
    }

    /**
     * Returns false at the first archive that has neither its primary nor its alternate copy ready
     * at the listed size. It returns true when each archive has at least one ready copy, which
     * also holds for an empty list.
     */
    boolean hasObbFiles() {
        // Build the full path to the app's OBB file
        for(ExpansionFiles.ExpansionFile expansionFile : ExpansionFiles.entries) {
            String filename = ExpansionHelper.getFileName(this, expansionFile.isMain, expansionFile.fileName, "");

            GameActivity.Log.c(dc._͏ʌȍˏ(689237263) + filename);

            String primaryPath = ExpansionHelper.getPrimaryPath(this, filename);
            String alternatePath = ExpansionHelper.getAlternatePath(this, filename);
            GameActivity.Log.c(dc._̔ɑƓʑ(420010544) + primaryPath + dc.Ǎ̏̎ɏ(1409163301) + alternatePath);

            if (!ExpansionHelper.isPrimaryFileReady(this, filename, expansionFile.fileSize, false) &&
                    !ExpansionHelper.isAlternateFileReady(this, filename, expansionFile.fileSize, false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Passes only when each archive has a copy whose last-modified time equals the time recorded
     * under its name in the details file. That file is written by verifyObbFiles after a
     * successful CRC check.
     */
    boolean verifyFileDetails() {
        // check file extraction details
        File detailsFile = getDetailsFile();

        Map<String, Long> fileCreationDetails = new HashMap<String, Long>();
        // A missing details file leaves the map empty, so any listed archive fails the check
        // below.
        if (detailsFile.exists()) {
            try {
                FileReader fileReader = new FileReader(detailsFile);
                BufferedReader br = new BufferedReader(fileReader);

                List<String> dataLines = new ArrayList<String>();
                String dataLine;
                while ((dataLine = br.readLine()) != null) {
                    dataLines.add(dataLine);
                }

                br.close();

                for (String dataLineItem : dataLines) {
                    GameActivity.Log.c("Splitting dataLine => " + dataLineItem);

                    // Each line is a name, a separator and a timestamp; a repeated name keeps the
                    // value from its last line.
                    String[] item = dataLineItem.split(dc.Ǎ̏̎ɏ(1408833813));

                    fileCreationDetails.put(item[0], Long.parseLong(item[1]));
                }
            } catch (Exception ex) {
                GameActivity.Log.c("Exception thrown during file details reading.");
                ex.printStackTrace();
                fileCreationDetails.clear();
            }
        }

        for(ExpansionFiles.ExpansionFile expansionFile : ExpansionFiles.entries) {
            String fileName = ExpansionHelper.getFileName(this, expansionFile.isMain, expansionFile.fileName, "");
            String primaryFilePath = ExpansionHelper.getPrimaryPath(this, fileName);
            String alternateFilePath = ExpansionHelper.getAlternatePath(this, fileName);

            File primaryFile = new File(primaryFilePath);
            File alternateFile = new File(alternateFilePath);

            // lastModified gives 0 for a missing file; the exists checks below stop that 0 from
            // counting as a match.
            long primaryFileLastModified = primaryFile.lastModified();
            long alternateFileLastModified = alternateFile.lastModified();

            // Either copy may match, and an entry fails only when neither copy exists with the
            // recorded time. For example, a primary file modified at 1000, with 1000 recorded,
            // passes even if no alternate exists.
            if (!(primaryFile.exists() && fileCreationDetails.containsKey(fileName) && primaryFileLastModified == fileCreationDetails.get(fileName)) &&
                    !(alternateFile.exists() && fileCreationDetails.containsKey(fileName) && alternateFileLastModified == fileCreationDetails.get(fileName))) {
                return false;
            }
        }
        return true;
    }

    File getDetailsFile() {
        // Kept in the app's external files directory. The reader above, the writer in
        // verifyObbFiles and the failure branch that deletes it all use this path.
        File detailsFile = new File(getExternalFilesDir(null), dc.Ə̍ɒȓ(2058940826));
        return detailsFile;
    }

    /**
     * Returns false at the first archive ready in both locations. It returns true otherwise,
     * including when only one copy or neither copy exists.
     */
    boolean hasNoDuplicateObbs() {
        // Build the full path to the app's OBB file
        for(ExpansionFiles.ExpansionFile expansionFile : ExpansionFiles.entries) {
            String filename = ExpansionHelper.getFileName(this, expansionFile.isMain, expansionFile.fileName, "");

            GameActivity.Log.c(dc._͏ʌȍˏ(689237263) + filename);

            String primaryPath = ExpansionHelper.getPrimaryPath(this, filename);
            String alternatePath = ExpansionHelper.getAlternatePath(this, filename);

            // Both the primary and the alternate copy are present
            if (ExpansionHelper.isPrimaryFileReady(this, filename, expansionFile.fileSize, false) &&
                    ExpansionHelper.isAlternateFileReady(this, filename, expansionFile.fileSize, false)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Runs a CRC32 check of every entry of each archive on a background thread and publishes
     * progress through onDownloadProgress. Success writes the details file and finishes with code
     * 1. Failure deletes the details file and waits for the user to cancel with code 5.
     */
    void verifyObbFiles() {
        new AsyncTask() {

            @Override
            protected void onPreExecute() {
                // Forces the dashboard visible and hides the button row, since state 5 returns
                // before setting either.
                progressContainer.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.GONE);

                statusText.setText(StringIds.verifyingLabel);

                // The pause button is rebound to cancel verification, and is then hidden.
                pauseButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        cancelled = true;
                    }
                });
                pauseButton.setVisibility(View.GONE);
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object... params) {

                String logTag = dc.ʔɌɑ͔(2111302211);

                for(ExpansionFiles.ExpansionFile expansionFile : ExpansionFiles.entries) {
                    String filename = ExpansionHelper.getFileName(DownloaderActivity.this, expansionFile.isMain, expansionFile.fileName, "");
                    boolean primary = ExpansionHelper.isPrimaryFileReady(DownloaderActivity.this, filename, expansionFile.fileSize, false);
                    boolean alternate = ExpansionHelper.isAlternateFileReady(DownloaderActivity.this, filename, expansionFile.fileSize, false);
                    // An archive missing from both places fails verification at once, before
                    // anything is read.
                    if (!primary && !alternate) {
                        return false;
                    }
                    // The primary copy is read when both copies are ready.
                    String zipFilePath = primary ? ExpansionHelper.getPrimaryPath(DownloaderActivity.this, filename) : ExpansionHelper.getAlternatePath(DownloaderActivity.this, filename);
                    // A 256 KiB buffer reused for every chunk of every entry in this archive.
                    byte[] buf = new byte[0x40000];
                    try {
                        ZipResourceFile e = new ZipResourceFile(zipFilePath);
                        ZipResourceFile.ZipEntry[] allEntryFiles = e.getAllEntries();
                        // Sums the entries' size fields into the total shown as progress.
                        long totalBytes = 0;
                        for (ZipResourceFile.ZipEntry entry : allEntryFiles) {
                            totalBytes += entry.size;
                        }

                        long totalBytesRemaining = totalBytes;

                        float averageVerifySpeed = 0;

                        for (ZipResourceFile.ZipEntry entry : allEntryFiles) {
                            // Entries whose stored CRC is -1 are skipped without being read.
                            if (-1 == entry.crc) {
                                continue;
                            }

                            long entryLength = entry.length;
                            CRC32 crc32 = new CRC32();
                            DataInputStream dis = null;
                            try {
                                dis = new DataInputStream(e.getInputStream(entry.name));

                                long startTime = SystemClock.uptimeMillis();

                                // Reads the entry in buffer-sized chunks, adding each one to the
                                // CRC. For example, a 600,000-byte entry is read as 262,144,
                                // 262,144 and 75,712 bytes.
                                while (entryLength > 0) {

                                    int bufferSize = (int) Math.min(entryLength, buf.length);
                                    dis.readFully(buf, 0, bufferSize);
                                    entryLength -= bufferSize;

                                    crc32.update(buf, 0, bufferSize);

                                    long timeCheckpoint = SystemClock.uptimeMillis();
                                    long timeInterval = timeCheckpoint - startTime;

                                    // Only chunks that took one millisecond or more update the
                                    // speed, the remaining count and the published progress. Speed
                                    // is measured in bytes per millisecond.
                                    if (timeInterval > 0) {
                                        float fileVerifySpeed = (float) bufferSize / timeInterval;
                                        // Exponential average: the first sample is taken as is,
                                        // and later samples weigh 0.5%. For example, an average of
                                        // 1000 and a sample of 2000 give 10 + 995 = 1005.
                                        averageVerifySpeed = 0 == averageVerifySpeed ? fileVerifySpeed : (fileVerifySpeed * 0.005F) + (averageVerifySpeed * 0.995F);

                                        totalBytesRemaining -= bufferSize;

                                        // Fills total, bytes done, time remaining and speed.
                                        // Remaining bytes divided by bytes per millisecond gives
                                        // the remaining time in milliseconds.
                                        DownloadProgressInfo progress = new DownloadProgressInfo(
                                                totalBytes,
                                                totalBytes - totalBytesRemaining,
                                                (long) (totalBytesRemaining / averageVerifySpeed),
                                                averageVerifySpeed);

                                        publishProgress(new DownloadProgressInfo[] { progress });
                                    }
                                    // Resetting the start time after each chunk makes every
                                    // interval measure a single chunk.
                                    startTime = timeCheckpoint;

                                    // Cancelling stops the check and reports failure
                                    if (cancelled) return false;
                                }
                                // Any mismatch fails the whole verification at once, leaving later
                                // entries and archives unchecked.
                                if (crc32.getValue() != entry.crc) {
                                    Log.e(logTag, "CRC does not match for entry: " + entry.name);
                                    Log.e(logTag, "In file: " + entry.getFilePath());
                                    return false;
                                }
                            }
                            finally {
                                // Closes the stream even when a read fails or cancellation returns
                                // early.
                                if (null != dis) {
                                    dis.close();
                                }
                            }
                        }

                    } catch (IOException ex) {
                        // Any open or read error fails the whole verification.
                        ex.printStackTrace();
                        return false;
                    }
                }
                return true;
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                // Runs on the UI thread, so the view updates in onDownloadProgress are allowed
                // here.
                showProgress((DownloadProgressInfo[]) values);
            }

            @Override
            protected void onPostExecute(Object result) {
                // Receives the Boolean returned by doInBackground; a false from any check ends in
                // the error branch below.
                showResult((Boolean)result);
            }

            protected void showProgress(DownloadProgressInfo... progress) {
                onDownloadProgress(progress[0]);
                super.onProgressUpdate(progress);
            }

            protected void showResult(Boolean result) {
                if (result) {
                    // OBB files verified. Record their modification times.
                    try {
                        // Overwrites the details file with one line per archive, in the same name,
                        // separator and time format that verifyFileDetails reads.
                        File detailsFile = getDetailsFile();
                        FileWriter fw = new FileWriter(detailsFile);

                        BufferedWriter bw = new BufferedWriter(fw);

                        for(ExpansionFiles.ExpansionFile expansionFile : ExpansionFiles.entries) {
                            String fileName = ExpansionHelper.getFileName(DownloaderActivity.this, expansionFile.isMain, expansionFile.fileName,"");
                            String primaryFilePath = ExpansionHelper.getPrimaryPath(DownloaderActivity.this, fileName);
                            String alternateFilePath = ExpansionHelper.getAlternatePath(DownloaderActivity.this, fileName);

                            GameActivity.Log.c("Writing details for file : " + fileName);

                            File primaryFile = new File(primaryFilePath);
                            File alternateFile = new File(alternateFilePath);
                            // Records the primary copy's time when that file exists, and the
                            // alternate's otherwise.
                            if (primaryFile.exists()) {
                                long primaryFileLastModified = primaryFile.lastModified();
                                bw.write(fileName);
                                bw.write(dc.Ǎ̏̎ɏ(1408833813));
                                bw.write(Long.toString(primaryFileLastModified));
                                bw.newLine();
                                GameActivity.Log.c(dc._̔ɑƓʑ(419904368) + fileName + dc._ƑʎǍ(-195522135) + Long.toString(primaryFileLastModified));
                            } else {
                                long alternateFileLastModified = alternateFile.lastModified();
                                bw.write(fileName);
                                bw.write(dc.Ǎ̏̎ɏ(1408833813));
                                bw.write(Long.toString(alternateFileLastModified));
                                bw.newLine();
                                GameActivity.Log.c(dc._̔ɑƓʑ(419904368) + fileName + dc._ƑʎǍ(-195522135) + Long.toString(alternateFileLastModified));
                            }
                        }

                        bw.close();
                    }
                    catch (Exception ex) {
                        // A write failure is only logged; the activity still finishes with code 1,
                        // and the next start-up check may run verification again.
                        GameActivity.Log.c(dc.Ə̍ɒȓ(2058928754));
                        ex.printStackTrace();
                    }

                    resultIntent.putExtra(dc.ʔɌɑ͔(2111612387), 1);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                else {

                    File detailsFile = getDetailsFile();
                    // Removing the details file makes the next timestamp check fail.
                    if (detailsFile.exists()) detailsFile.delete();

                    progressContainer.setVisibility(View.VISIBLE);
                    buttonContainer.setVisibility(View.GONE);

                    statusText.setText(StringIds.errorLabel);

                    // The button now closes the activity with code 5, and is shown with the system
                    // Cancel label.
                    pauseButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            resultIntent.putExtra(dc.ʔɌɑ͔(2111612387), 5);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }
                    });
                    pauseButton.setText(android.R.string.cancel);
                    pauseButton.setVisibility(View.VISIBLE);
                }

                super.onPostExecute(result);
            }
        }.execute(new Object());
    }
}
