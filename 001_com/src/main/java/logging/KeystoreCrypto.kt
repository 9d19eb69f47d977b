package logging

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.lanririo.dc
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/*
(암호화, 복호화)에 사용하는 사용자 지정 비밀 키를 생성하고 사용합니다.
사용자 지정 보안 키는 have(android.security.keystore.KeyProperties::PURPOSE_ENCRYPT,
android.security.keystore.KeyProperties::PURPOSE_DECRYPT)목적을 가져야 합니다.

사용자 지정 보안 키는 고유한 <alias> 를 사용하여 만드세요.
 */
internal object KeystoreCrypto {
    /**
     * 키 별칭을 입력 받아 키를 생성하거나 이미 생성된 별칭과 일치하는 경우 해당 키를 사용합니다.
     */
    @Throws(
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        CertificateException::class,
        IOException::class,
        UnrecoverableEntryException::class
    )
    /**
     * A key is created the first time an alias is used and reused afterwards. Stored data stays
     * readable only while that alias entry exists.
     */
    private fun getOrCreateSecretKey(alias: String): SecretKey {
        val providerString = dc.`_̍Ǔ͍ƌ`(1826946262)
        // If Secretkey was previously created for that keyName, then grab and return it.
        val keyStore = KeyStore.getInstance(providerString)
        // The store must be loaded before it can be queried. Passing null supplies no load
        // parameters.
        keyStore.load(null)

        // 기존 암호 키가 존재 하는지 확인
        if (keyStore.containsAlias(alias)) {
            // Throws ClassCastException if the alias holds an entry that is not a secret key.
            val secretKeyEntry = keyStore.getEntry(alias, null) as KeyStore.SecretKeyEntry
            return secretKeyEntry.secretKey
        }

        // 존재 하지 않는 경우 만들어서 반환.
        val paramsBuilder = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
        // Randomized encryption is left at its default, so encrypt must let the cipher generate
        // the IV rather than pass one in.
        paramsBuilder
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(dc.`_̍Ǔ͍ƌ`(1827336566))
            .setDigests(dc.`_ƑʎǍ`(-195272967))
            .setUserAuthenticationRequired(false)
        val keyGenParams = paramsBuilder.build()
        val keyGenerator = KeyGenerator.getInstance(dc.`Ə̍ɒȓ`(2058826090), providerString)
        keyGenerator.init(keyGenParams)
        return keyGenerator.generateKey()
    }

    /**
     * base64문자열은 IV(16자)와 암호화된 문자열로 구성됩니다.
     *
     * 디코딩하려면 먼저 길이(16)의 바이트 어레이를 IV로 추출합니다.
     *
     * 그런 다음, 16번째부터 바이트 수를 세어 이전 IV를 분리합니다.
     *
     * 나머지 바이트 어레이를 IV와 함께 복호화합니다.
     */
    @Throws(
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        CertificateException::class,
        IOException::class,
        UnrecoverableEntryException::class,
        NoSuchPaddingException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    /**
     * Expects Base64 of a 16-byte IV followed by the ciphertext. Returns "" only for invalid
     * Base64. Key, padding and length errors propagate to the caller.
     */
    fun decrypt(alias: String, base64: String): String {
        val secretKey = getOrCreateSecretKey(alias)
        val decryptStringBytes = try {
            Base64.decode(base64, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            println(e.cause)
            return ""
        }
        // For example, 48 decoded bytes give a 16-byte IV and 32 bytes of ciphertext. Fewer than
        // 16 bytes makes sliceArray throw.
        val iv = decryptStringBytes.sliceArray(0 until 16)
        val encryptBytes = decryptStringBytes.sliceArray(16 until decryptStringBytes.size)
        val cipher = Cipher.getInstance(dc.`ʔɌɑ͔`(2111660027))
        // The IV must be the one written by encrypt. A different IV garbles the first block.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
        val decryptedString = cipher.doFinal(encryptBytes)
        return String(decryptedString, Charsets.UTF_8)
    }

    /**
     * 입력 문자열을 지정된 [alias] (키 별칭)에 의해 생성된 사용자 지정 보안 키로 암호화합니다.
     */
    @Throws(
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        CertificateException::class,
        IOException::class,
        UnrecoverableEntryException::class,
        NoSuchPaddingException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    /**
     * Output is Base64 of the IV followed by the ciphertext, which is the layout decrypt reads
     * back.
     */
    fun encrypt(alias: String, string: String): String {
        val secretKey = getOrCreateSecretKey(alias)
        val cipher = Cipher.getInstance(dc.`ʔɌɑ͔`(2111660027))
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        // The cipher makes a fresh IV on each init, so encrypting the same string twice gives
        // different outputs.
        val iv = cipher.iv // iv 값은 매번 생성되며 16바이트입니다.

        // 입력받은 문자열을 바이트 단위로 암호화 합니다.
        val encryptedString = cipher.doFinal(string.toByteArray(Charsets.UTF_8))
        // Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline. Base64.decode
        // accepts both.
        val encryptStringBytes = Base64.encode(iv + encryptedString, Base64.DEFAULT)
        return String(encryptStringBytes, Charsets.UTF_8)
    }

    /**
     * 개발자 옵션의 always_finish_activities 설정이 켜져 있는지 여부를 반환
     */
    fun isAlwaysFinishActivitiesEnabled(context: Context): Boolean {
        // A missing setting counts as off.
        val isEnable = Settings.Global.getInt(context.contentResolver, "always_finish_activities", 0) == 1
        return isEnable
    }

    // 이 유틸함수가 실행된 폰에 앱 설치되었는지 여부를 반환
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        // Counts only packages that have a launchable activity. From API 30, the result also
        // depends on package visibility.
        val PM = context.packageManager
        val appIntent = PM.getLaunchIntentForPackage(packageName)
        return appIntent != null
    }

    /**
     * 인터넷 브라우저를 오픈한다.
     *
     * @param context [Context]
     * @return 브라우저 호출의 성공 여부 [Boolean]
     */
    fun openUrl(context: Context, link: String): Boolean {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the browser. Returns false
            // only when no activity handles the link; other exceptions propagate.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            return false
        }
        return true
    }

    /**
     * 사용자의 폰에 설치된 기본 브라우저를 이용해서 미리 정해진 링크를 연다.
     *
     * @param context [Context]
     * @return 브라우저 호출의 성공 여부 [Boolean]
     */
    fun openDefaultLink(context: Context): Boolean = openUrl(context, dc.`ʔɌɑ͔`(2110306603))
}
