/*
 * Wraps a ResponseBody so that reading its content posts download percentages on the default
 * EventBus. Content type and length come straight from the wrapped body. source builds one
 * buffered, progress-counting source on first use and returns that same instance on later calls,
 * so each byte is counted once.
 */
package com.zt.baseapp.network;

import com.zt.baseapp.model.ProgressEvent;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：返回带进度的ResponseBody，用于文件下载
 */

public class DownloadProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;

    private BufferedSource bufferedSource;

    public DownloadProgressResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapWithProgress(responseBody.source()));
        }
        return bufferedSource;
    }

    //构建实体，进行回调
    private Source wrapWithProgress(Source source) {
        return new ForwardingSource(source) {
            // Running total across all reads of this source; the end-of-stream result -1 adds
            // nothing.
            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long newCount = super.read(sink, byteCount);
                bytesRead += newCount != -1 ? newCount : 0;
                long contentLength = responseBody.contentLength();
                //post出进度; an unknown length (-1) posts none
                if (contentLength > 0) {
                    // The percentage is the total read times 100 divided by the length, truncated,
                    // so 2500 of 10000 bytes posts 25. A post happens on every read while the
                    // length is known, including the final -1 read, so the same value can repeat.
                    EventBus.getDefault().post(new ProgressEvent((int) (bytesRead * 100 / contentLength)));
                }
                return newCount;
            }
        };
    }


}
