/*
 * Appends log lines to a file in a given directory, named from the current date. open creates the
 * directory and file if needed, trims old files whenever it creates a new file, and opens a
 * BufferedWriter in append mode. write encodes each line through ThreadSafeUpdateCallback and adds
 * a line terminator string. close flushes and releases the writer. write does nothing until open
 * has succeeded.
 */
package com.meizu.cloud.pushsdk.logging;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

class LogFileWriter {
  /**
   * Null whenever no file is open.
   */
  private BufferedWriter writer;

  private final SimpleDateFormat dateFormat = new SimpleDateFormat(
      StringDecoder.decode("")
          .intern());

  private final ThreadSafeUpdateCallback encoder = new ThreadSafeUpdateCallback(
      StringDecoder.decode("")
          .intern());


  public void close() throws IOException {
    if (writer != null) {
      writer.flush();
      writer.close();
      // Nulling it makes a repeated close harmless and turns later writes into no-ops.
      writer = null;
    }
  }

  // Keeps only the 7 most recently modified log files.
  public void trimOldFiles(File logDir) {
    FileFilter fileFilter = new FileFilter() {
      @Override
      public boolean accept(File file) {
        return file.getName().endsWith(StringDecoder.decode("")
            .intern());
      }
    };
    File[] matches = logDir.listFiles(fileFilter);
    // Example: with 10 matching files, sorting puts the newest first and indexes 7 to 9 are
    // deleted.
    if (matches != null && matches.length > 7) {
      Arrays.sort(matches, new FileAgeComparator());
      for (int index = 7; index < matches.length; index++) {
        // The delete result is ignored, so a file that cannot be removed just stays.
        matches[index].delete();
      }
    }
  }

  public void open(String dir) throws IOException {
    File logDir = new File(dir);
    if (!logDir.exists()) {
      // A directory that cannot be created raises IOException to the caller.
      if (!logDir.mkdirs()) {

        throw new IOException(StringDecoder.decode("")
            .intern() + dir + StringDecoder.decode("")
            .intern());
      }
    }

    String date = dateFormat.format(new Date());
    String fileName = date
        + StringDecoder.decode("")
        .intern();
    File logFile = new File(dir, fileName);
    if (!logFile.exists()) {
      // Failure to create the file is only logged; the FileWriter below may still throw.
      if (!logFile.createNewFile()) {

        String oelog = StringDecoder.decode("")
            .intern() + date + StringDecoder.decode("")
            .intern();
        Log.e(StringDecoder.decode("")
                .intern(),
            oelog);
      } else {
        // Trimming happens only when a new file was created, so at most once per file name.
        trimOldFiles(logDir);
      }
    }
    writer = new BufferedWriter(new FileWriter(logFile, true));
  }

  /**
   * BufferedLogger passes the formatted header, the tag and the detail text, in that order.
   */
  public void write(String detail, String tag, String logEntry) throws IOException {
    if (writer != null) {
      String entry = detail + tag + StringDecoder.decode("")
          .intern() + logEntry;
      // getBytes uses the platform default charset.
      writer.write(encoder.encode(entry.getBytes()));
      writer.write(StringDecoder.decode("")
          .intern());
    }
  }

  public class FileAgeComparator implements Comparator<File> {
    public int compare(File object1, File object2) {
      // sort in descending order.
      long difference = object1.lastModified() - object2.lastModified();
      // A later lastModified returns -1, so newer files come first.
      return difference > 0 ? -1 : (difference == 0 ? 0 : 1);
    }
  }
}
