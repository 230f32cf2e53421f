// Replacement of the host's share SDK ShareUtil: the resource table the share dialog draws with.
package com.qualator.share.util;

public class ShareUtil {

    public static int[] shareR;
}
