package signin;

import android.content.Context;
import android.credentials.ClearCredentialStateException;
import android.credentials.ClearCredentialStateRequest;
import android.credentials.Credential;
import android.credentials.CredentialManager;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.lanririo.dc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Google credential provider behind the system's Credential Manager, which
 * androidx.credentials asks (Google's sign-in service is not here): a Robolectric shadow of the
 * framework's CredentialManager, listed in robolectric.properties. A sign-in request answers with
 * a Google id token credential for the account given to {@link SignIn} under "google", or with the
 * user's cancel when none is given. The credential type is a name the SDK hides, so the credential
 * comes under the protector stand-in's token for it.
 */
@Implements(value = CredentialManager.class, minSdk = 34)
public class GoogleCredentialProvider {

    /**
     * Unlike the framework, which matches the request's options to providers and honours
     * cancellation, this shadow ignores request and signal and answers only from SignIn's Google
     * account.
     */
    @Implementation
    protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                 Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
        String account = SignIn.account("google");
        if (account == null) {
            executor.execute(() -> callback.onError(
                    new GetCredentialException(GetCredentialException.TYPE_USER_CANCELED, "The user closed the sign-in")));
            return;
        }
        GoogleIdTokenCredential google = new GoogleIdTokenCredential.Builder()
                .setId(account).setDisplayName(account).setIdToken(SignIn.idToken("google", account)).build();
        Credential credential = new Credential(dc.ʔɌɑ͔(2111464707), google.getData());
        executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
    }

    /**
     * Reports success at once, while the framework first has every provider clear its state.
     */
    @Implementation
    protected void clearCredentialState(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                        Executor executor, OutcomeReceiver<Void, ClearCredentialStateException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
