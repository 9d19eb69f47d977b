/*
 * Shows the stored log text in a scrolling view and lets the user reload it, close the screen or
 * share it. Logs are read from the shared LogManager each time; sharing writes them to a
 * timestamp-named file in app-specific external storage and offers it to other apps through a
 * FileProvider content URI.
 */
package com.valdaria.wmsdk.core.log

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.MotionEvent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.valdaria.wmsdk.core.base.applySafeAreaInsets
import com.valdaria.wmsdk.core.base.hideSystemUI
import com.valdaria.wmsdk.core.databinding.ActivityLogViewBinding
import com.lanririo.dc
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class LogViewActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLogViewBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        dc.`ǔ͎̏Ə`(this)
        super.onCreate(savedInstanceState)
        binding = ActivityLogViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideSystemUI(this)
        applySafeAreaInsets(binding.root)
        loadData()

        binding.btnShare.setOnClickListener {
            // Shares a fresh read from LogManager, which may hold entries added after the last
            // reload.
            shareLogs(LogManager.instance.getLogs())
        }

        binding.btnExit.setOnClickListener {
            finish()
        }

        binding.btnReloadLogs.setOnClickListener {
            loadData()
        }
    }

    // Every touch on this screen is consumed here
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        dc.`ǔ͎̏Ə`(event)
        return true
    }

    private fun loadData() {
        binding.tvLogs.text = LogManager.instance.getLogs()
        // Posting defers the scroll until the new text is laid out, so the view lands on the last
        // lines.
        binding.scrollView.post {
            binding.scrollView.fullScroll(android.view.View.FOCUS_DOWN)
        }
    }

    fun shareLogs(logs: String) {
        val dir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        // When external storage is unavailable the directory is null and sharing does nothing,
        // with no toast.
        dir?.let {
            val filename =
                SimpleDateFormat(dc.`_̔ɑƓʑ`(421220256), Locale.getDefault()).format(Date()) + dc.`Ə̍ɒȓ`(2057613602)
            val file = File(it, filename)
            try {
                file.writeText(logs, Charsets.UTF_8)
                val uriToFile = FileProvider.getUriForFile(
                    this,
                    applicationContext.packageName + ".weplatfileprovider",
                    file
                )

                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_STREAM, uriToFile)
                    // Lets the chosen app read the file through the URI without storage
                    // permission.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(shareIntent, "Share Logs"))
            } catch (e: Exception) {
                // A failure in writing the file, resolving the URI or starting the chooser shows a
                // short toast with the exception message.
                Toast.makeText(this, dc.`_ƑʎǍ`(-196811999) + e.message, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

}
