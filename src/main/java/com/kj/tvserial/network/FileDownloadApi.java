package com.kj.tvserial.network;

import a.ac;

import c.b.f;
import c.b.u;
import c.b.v;

/**
 * The full file URL is passed per call, so one service serves any download address.
 */
public interface FileDownloadApi {
    @f
    @u
    c.b_2<ac> downloadFile(@v String fileUrl);
}
