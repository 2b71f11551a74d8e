/*
 * Encrypts a byte array with a key given as a string, after checking both inputs. encrypt turns
 * the key into bytes with the platform default charset, and encryptWithKey validates them, wraps
 * the key and runs CryptTools with no IV.
 */
package com.getui.gtc.storage.crypto;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.crypt.CryptTools;

import javax.crypto.SecretKey;

public final class ByteCipher {
  /**
   * 加密
   *
   * @param txt 明文
   * @return 密文
   */
  public static byte[] encrypt(byte[] txt, String key) {
    return encryptWithKey(txt, key.getBytes());
  }

  private static byte[] encryptWithKey(byte[] txt, byte[] key) {
    boolean isValidKey = false;
    // A key needs 1 to 256 bytes with the value 14 at most three times; isValidKey turns true only
    // if the loop reaches the last index without breaking, so a fourth 14 fails even as the last
    // byte.
    if (key.length > 0 && key.length <= 256) {
      // 遍历字节数组
      for (int i = 0, l = key.length, n = 0; i < l; i++) {
        // 计算出现次数，目前<=3算有效的
        if ((key[i] & 0xFF) == 14 && ++n > 3) {
          break;
        }
        // 是否有效的密钥
        if (i + 1 == l) {
          isValidKey = true;
        }
      }
    }

    if (!isValidKey) {
      throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
    }

    // 明文为空时抛出异常
    if (txt.length <= 0) {
      throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
    }

    String algorithm = StringDecoder._se_v1("").intern();
    // 创建密钥
    SecretKey keySpec = CryptTools.wrapperKey(algorithm, key);
    try {
      return CryptTools.encrypt(algorithm, keySpec, null, txt);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return null;
  }
}
