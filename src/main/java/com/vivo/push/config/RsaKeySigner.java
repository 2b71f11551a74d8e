/*
 * Signs strings with a private key held in a KeyStore and checks signatures against a public key
 * that the caller supplies. The KeyStore, the certificate subject and both keys are static, so all
 * instances share them, and a cached key is reused for the rest of the process. The constructor
 * runs initKeyStore, which also builds the subject, before createKeyPair, because the generator
 * spec reads that subject. If the alias is missing when a key is loaded, the key pair is created
 * then. Failures are logged and turned into null or false instead of exceptions.
 */
package com.vivo.push.config;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.Logger;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public final class RsaKeySigner implements Signer {
    /**
     * Static and shared by all instances, so each initKeyStore call replaces it for every one of
     * them.
     */
    private static KeyStore keyStore;
    private static X500Principal subject; // 证书的主体信息
    /**
     * Used only when sign or getPublicKey has to create or load a key.
     */
    private Context context;
    private static PrivateKey privateKey; // 私钥
    private static PublicKey publicKey; // 公钥

    public RsaKeySigner(Context context) {
        // 保存应用的上下文对象
        this.context = context;
        try {
            // 初始化 KeyStore 实例
            initKeyStore();
            // 创建密钥对并存入 Android Keystore
            createKeyPair(context);
        } catch (Exception e) {
            // 捕获并打印异常栈
            e.printStackTrace();
            // 打印日志，记录异常信息
            Logger.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    private static void createKeyPair(Context context){
        // 定义密钥对的别名
        String alias = StringDecoder._se_v1("").intern();
        // 定义日志 TAG
        String tag = StringDecoder._se_v1("").intern();
        // An alias that already exists is left untouched, so repeated calls never replace a key
        // pair. The spec reads the static subject, so initKeyStore must have run first. For a key
        // created now, the certificate is valid from now until the same date 999 years later.
        try{
            // 检查上下文是否为空，若为空则打印日志并返回
            if (context == null){
                Logger.debug(tag, "");
                return ;
            }
            // 检查别名是否已存在，若已存在则打印日志并返回
            if (hasAlias(alias)){
                Logger.debug(tag, "");
                return;
            }
            // 获取当前日期和时间
            Calendar s = Calendar.getInstance();
            // 创建一个新的 Calendar 实例，用于表示密钥的过期时间
            Calendar e = Calendar.getInstance();
            // 将年份增加 999，表示密钥的有效期为 999 年
            e.add(Calendar.YEAR, 999);
            // 配置密钥规范
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context.getApplicationContext())
                    .setAlias(alias)
                    .setSubject(subject)
                    .setSerialNumber(BigInteger.valueOf(1337))
                    .setStartDate(s.getTime())
                    .setEndDate(e.getTime())
                    .build();
            // 获取密钥对生成器
            KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            // 初始化密钥对生成器
            generator.initialize(spec);
            // 生成密钥对
            generator.generateKeyPair();
        }catch (Exception ex){
            // 捕获并打印异常栈
            ex.printStackTrace();
            // 打印日志，记录异常信息
            Logger.error(tag, StringDecoder._se_v1("").intern() + ex.getMessage());
        }
    }
    /**
     * @return java.security.PrivateKey
    */
    private static PrivateKey loadPrivateKey(Context context){
        // 定义密钥对的别名
        String alias = StringDecoder._se_v1("").intern();
        // 定义日志 TAG
        String TAG = StringDecoder._se_v1("").intern();
        // The cache check comes first, so once a key is loaded a null context no longer matters.
        try {
            // 检查私钥是否已加载到内存中，若已加载则直接返回
            if (privateKey != null ){
                return privateKey;
            }
            // 检查上下文是否为空，若为空则打印日志并返回 null
            if(context == null) {
                Logger.debug(TAG, StringDecoder._se_v1("").intern());
                return null;
            }
            // 检查别名是否已存在，若不存在则创建密钥对
            if(!hasAlias(alias)){
                // createKeyPair handles its own errors. If generation fails, getEntry below finds
                // no entry, the instanceof check fails and the method returns null.
                createKeyPair(context);
            }
            // 从 KeyStore 中获取密钥条目
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            // 检查密钥条目是否为 PrivateKeyEntry 类型
            if(entry instanceof KeyStore.PrivateKeyEntry){
                // 获取私钥对象并将其保存到内存中
                PrivateKey privateKeyTmp = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                // Cached in a static field, so later calls and other instances get this key
                // without reading the KeyStore.
                privateKey = privateKeyTmp;
                return privateKeyTmp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return null;
    }

    private static void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(StringDecoder._se_v1("").intern());
            keyStore.load(null);
            // Built here so createKeyPair has a subject to use. It is skipped when getInstance or
            // load throws, and then subject keeps its earlier value.
            subject = new X500Principal(StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    private static boolean hasAlias(String alias){
        // A null or empty alias counts as absent without touching the KeyStore.
        if (TextUtils.isEmpty(alias)){
            return false;
        }
        try{
            // Initialises the store on demand. If that fails, containsAlias throws, and the catch
            // reports the alias as absent.
            if (keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(alias);
        } catch (Exception e){
            e.printStackTrace();
            Logger.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
            return false;
        }
    }

    @Override
    public String sign(String content) {
        String TAG = StringDecoder._se_v1("").intern();
        try {
            // Empty content, or a key that cannot be loaded or created, gives null rather than a
            // signature.
            if(TextUtils.isEmpty(content) || loadPrivateKey(context) == null) {
                return null;
            }
            byte[] input = content.getBytes(StringDecoder._se_v1("").intern());
            // This call returns the key that the check above just cached, so the KeyStore is not
            // read again.
            PrivateKey privateKey = loadPrivateKey(context);
            // init sign object
            Signature privSign = Signature.getInstance(StringDecoder._se_v1("").intern());
            privSign.initSign(privateKey);
            privSign.update(input);
            // sign
            byte[] digitalSignature = privSign.sign();
            // NO_WRAP gives a single Base64 line with no line breaks. A 256-byte signature, for
            // example, becomes 344 characters (86 groups of 4).
            String signature = Base64.encodeToString(digitalSignature, Base64.NO_WRAP);
            // Logs only the content's hash code, followed by the signature.
            Logger.debug(TAG,  content.hashCode() + StringDecoder._se_v1("").intern() + signature);
            return signature;

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
            return null;
        }
    }

    @Override
    public PublicKey getPublicKey() {
        String alias = StringDecoder._se_v1("").intern();
        try {
            // Cached statically like the private key. On a miss it is taken from the certificate
            // of the private-key entry under the same alias.
            if (publicKey != null) {
                return publicKey;
            }
            if(!hasAlias(alias)){
                createKeyPair(context);
            }
            // If the key pair could not be created, getEntry returns null, the instanceof check
            // fails and the method returns null.
            KeyStore.Entry entry = keyStore.getEntry(alias, null);

            if(entry instanceof KeyStore.PrivateKeyEntry){
                KeyStore.PrivateKeyEntry prEntry = (KeyStore.PrivateKeyEntry) entry;
                PublicKey publicKey = prEntry.getCertificate().getPublicKey();
                RsaKeySigner.publicKey = publicKey;
                return publicKey;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return null;
    }

    @Override
    public boolean verify(byte[] content, PublicKey publicKey, byte[] digitalSignature){

        try {
            // Uses only its arguments, not the KeyStore, so it can check signatures from any key
            // pair. A null or unsuitable key, or any other failure, is caught and reported as
            // false.
            Signature sign = Signature.getInstance(StringDecoder._se_v1("").intern());
            sign.initVerify(publicKey);
            sign.update(content);

            return  sign.verify(digitalSignature);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
            return false;
        }
    }
}
