package com.melverio.api.scoreclient.digest;

import java.security.MessageDigest;

/**
 * Used to generate digests. 
 */
public final class Digests
{
	/**
	 * Computes an MD5 based signature of a score.
	 * @param baseURL first value included in the signature.
	 * @param gameId second value included in the signature.
	 * @param score the score to sign.
	 * @return a hexadecimal string, or an empty string if the digest fails.
	 */
	public static String signScore(String baseURL, String gameId, double score)
    {
        String signature = "";
        try
        {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            String first = "SALT_PREFIX_PLACEHOLDER" + baseURL + gameId + score;
            String second = baseURL + gameId + score + "SALT_SUFFIX_PLACEHOLDER";

            String firstDigest = toHex(digester.digest(first.getBytes("UTF-8")));
            String secondDigest = toHex(digester.digest(second.getBytes("UTF-8")));

            signature = toHex(digester.digest((firstDigest + secondDigest).getBytes("UTF-8")));
        }
        catch (Exception e)
        {
        	
        }
        return signature;
    }

    /**
     * Converts a byte array to a hexadecimal string.
     * @param data the data to convert.
     * @return a hexadecimal string.
     */
    private static String toHex(byte[] data)
    {
        StringBuilder buff = new StringBuilder("");
        for (int i = 0; i < data.length; i++)
        {
            String hex = Integer.toHexString(0xFF & data[i]);
            if (hex.length() == 1)
            {
                buff.append("0");
            }
            buff.append(hex);
        }
        return buff.toString().toLowerCase();
    }
}
