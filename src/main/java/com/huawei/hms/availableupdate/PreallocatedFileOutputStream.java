/*
 * Writes to a file through a RandomAccessFile whose length is fixed up front, so callers can seek
 * to any offset inside it and write there as an OutputStream. Every operation checks the file
 * field first.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class PreallocatedFileOutputStream extends OutputStream {

    public RandomAccessFile file;

    public PreallocatedFileOutputStream(File file, int length) {
        String message = StringDecoder._se_v1("").intern();
        String TAG = StringDecoder._se_v1("").intern();
        try {
            this.file = new RandomAccessFile(file, StringDecoder._se_v1("").intern());
            // Pads or truncates the file to exactly length bytes before any write happens.
            this.file.setLength(length);
        } catch (FileNotFoundException e) {
            HMSLog.e(TAG, message);
        } catch (IOException e) {
            IOUtils.closeQuietly(this.file);
            HMSLog.e(TAG, message);
        }
    }

    public void seek(long pos) throws IOException {
        if (file != null) {
            file.seek(pos);
        }
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
        }
    }

    /**
     * Wraps the byte in a one-element array so single-byte writes take the bulk path; only the low
     * 8 bits of b are kept.
     */
    @Override
    public void write(int b) throws IOException {
        write(new byte[] {
                (byte) b
        }, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (file != null) {
            file.write(b, off, len);
        }
    }
}
