/*
 * Encrypts and decrypts strings with a secret key held in a KeyStore under the package name as
 * alias, creating that key on first use. Encryption puts a hash string from multiSha256 before and
 * after the text, encrypts the result in CBC mode and Base64-encodes the IV followed by the cipher
 * text. Decryption splits off the IV, decrypts and drops 64 bytes from each end. Both directions
 * go through getKeyStoreSecretKey, so one key serves a whole package.
 */
package com.valdaria.wemixcorekit.utils.localdata

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import com.lanririo.dc

import java.security.KeyStore
import java.security.MessageDigest

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

private const val KEYSTORE_PROVIDER = "AndroidKeyStore"
private const val AES_CBC_PKCS7 = "AES/CBC/PKCS7Padding"
private const val SHA_KEY = "WEMIXPAY"

/**
 * Invalid Base64 returns an empty string. Decoded input shorter than 16 bytes makes the IV slice
 * throw, and cipher errors propagate to the caller. A plaintext of 128 bytes or fewer trims to an
 * empty range and so returns an empty string.
 */
fun decryptByAES256(storageName: String, packageName: String, encryptedText: String): String {
    val keyStoreSecretKey = getKeyStoreSecretKey(packageName)

    val decodeBytes = try {
        Base64.decode(encryptedText, Base64.DEFAULT)
    } catch (e: IllegalArgumentException) {
        println(e.cause)
        return ""
    }

    // The first 16 bytes hold the IV, the rest is the cipher text
    val ivSecretKeyEnc = decodeBytes.sliceArray(0 until 16)
    val mainEncCode = decodeBytes.sliceArray(16 until decodeBytes.size)

    val cipher = Cipher.getInstance(dc.`ʔɌɑ͔`(2111660027))
    cipher.init(Cipher.DECRYPT_MODE, keyStoreSecretKey, IvParameterSpec(ivSecretKeyEnc))

    val plainText = cipher.doFinal(mainEncCode)

    // Strip the 64-byte hash prefix and suffix added on encryption
    return String(plainText.sliceArray(64 until plainText.size - 64), Charsets.UTF_8)
}

fun encryptByAES256(storageName: String, packageName: String, string: String): String {
    val keyStoreSecretKey = getKeyStoreSecretKey(packageName)
    val twoEncryptionKey = multiSha256(storageName, 2)
    val threeEncryptionKey = multiSha256(storageName, 3)

    val cipher = Cipher.getInstance(dc.`ʔɌɑ͔`(2111660027))
    // No IV is passed, so the provider supplies one. It is read back from cipher.iv and stored
    // with the output so that decryption can reuse it.
    cipher.init(Cipher.ENCRYPT_MODE, keyStoreSecretKey)

    val ivSecretKey = cipher.iv
    val plain = twoEncryptionKey.toByteArray(Charsets.UTF_8) + string.toByteArray()
    val fullMainEncCode = cipher.doFinal(plain + threeEncryptionKey.toByteArray(Charsets.UTF_8))
    // The IV is prepended to the cipher text
    val fullCode = Base64.encode(ivSecretKey + fullMainEncCode, Base64.DEFAULT)
    return String(fullCode, Charsets.UTF_8)
}

private fun getKeyStoreSecretKey(alias: String): SecretKey {
    val provider = dc.`_̍Ǔ͍ƌ`(1826946262)
    val keyStore = KeyStore.getInstance(provider)

    /// Before the keystore can be accessed, it must be loaded.
    keyStore.load(null)

    // Reusing the stored key keeps earlier cipher texts readable. Otherwise a new key is generated
    // and stored for encryption and decryption, with no user authentication.
    return if (keyStore.containsAlias(alias)) {
        (keyStore.getEntry(alias, null) as KeyStore.SecretKeyEntry).secretKey
    } else {
        val spec = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(dc.`_̍Ǔ͍ƌ`(1827336566))
            .setDigests(dc.`_ƑʎǍ`(-195272967))
            .setUserAuthenticationRequired(false)
            .build()
        KeyGenerator.getInstance(dc.`Ə̍ɒȓ`(2058826090), provider).apply {
            init(spec)
        }.generateKey()
    }
}

/**
 * Hashes the bytes of SHA_KEY count times, each round digesting the previous result, then formats
 * every byte of the final digest and joins them. For count 2 that is the digest of the digest of
 * SHA_KEY.
 */
fun multiSha256(txt: String, count: Int): String {
    var digest: ByteArray = SHA_KEY.toByteArray(Charsets.UTF_8)
    MessageDigest.getInstance(dc.`_ƑʎǍ`(-195272967)).apply {
        repeat(count) { _ ->
            digest = digest(digest)
        }
    }

    var msg = ""
    for (i in (0..digest.size - 1)) {
        msg += dc.`Ə̍ɒȓ`(2058958186).format(digest[i])
    }
    return msg
}
