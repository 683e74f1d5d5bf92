package com.selnevia.downloader.storysaver.DownloadDP;

import com.selnevia.downloader.storysaver.Utils.Utility;

/**
 * The folders under DCIM that FullScreenView downloads into: the same as Utility's.
 */
public class DetailDpActivity {
    /**
     * Aliases, so both classes always name the same folders relative to DCIM.
     */
    public static final String RootDirectoryInstaImage = Utility.rootDirectoryInstaImg;
    public static final String RootDirectoryInstavideos = Utility.rootDirectoryInstaVideo;
}
