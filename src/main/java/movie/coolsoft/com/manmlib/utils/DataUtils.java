package movie.coolsoft.com.manmlib.utils;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DataUtils {
    public static String md5String(String result) {
        byte[] bytes = result.getBytes();
        return bytes == null ? "" : toHex(md5Digest(bytes));
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        final char HEX_DIGITS[] = "0123456789abcdef".toCharArray();
        final StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

    private static byte[] md5Digest(byte[] data) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (md != null) {
            md.update(data);
            return md.digest();
        }

        return null;
    };

    public static String fileMd5(String file) {
        File targetFile = new File(file);
        byte[] digest = fileMd5Digest(targetFile);
        if (digest == null) {
            return null;
        }

        return toHex(digest);
    }

    private static byte[] fileMd5Digest(File file) {
        // 输入流
        BufferedInputStream bis = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // 创建一个输入流
            bis = new BufferedInputStream(new FileInputStream(file));

            // 设置一个缓冲区，自己设置大小
            byte datas[] = new byte[1 * 1024];

            // 实际读取的流长度
            int len = 0;

            // 下面更新摘要
            while ((len = bis.read(datas)) != -1) {
                digest.update(datas, 0, len);
            }
            // 摘要处理完成，可以获取MD5值了
            byte[] response = digest.digest();
            return response;
        } catch (Exception e) {
            return null;
        } finally {
            // 关闭输入流
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {

            }
        }
    }

    /*******
     * DES decrypt.
     * 
     * @param src the data.
     * @param key the decrypt key.
     * @return
     */
    public static byte[] desDecrypt(byte[] src, byte[] key) {
        byte[] bs = null;

        try {
            if (src != null && key != null) {
                SecureRandom random = new SecureRandom();

                DESKeySpec desKey = new DESKeySpec(key);

                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey securekey = keyFactory.generateSecret(desKey);

                Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, securekey, random);

                bs = cipher.doFinal(src);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bs;
    }

    /*******
     * 获取DES key.
     * 
     * @return
     */
    public static String getDesKey() {
        final StringBuffer k = new StringBuffer();

        final String k1 = new String(Base64.decode("aW1hbm0uY29t", Base64.DEFAULT));
        k.append(k1);

        k.append('+');

        final String k2 = new String(Base64.decode("IUAj", Base64.DEFAULT));
        k.append(k2);

        return k.toString();
    }

}
