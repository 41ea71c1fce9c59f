/*
 * Holds static helpers with no shared state. copyFile streams a file from an FSAgent source to an
 * FSConsole target in 64 KiB chunks and returns true only if the end of the source was reached.
 * CmdExec runs an external process, echoes its standard output, and picks out the directory named
 * on a marker line. getUserHome reads the JVM's home-directory property.
 */
package com.ibm.FlightDataRecorder;

import com.tivoli.twg.filetransfer.FSAgent;
import com.tivoli.twg.filetransfer.FSConsole;
import com.tivoli.twg.filetransfer.FSTObject;
import com.tivoli.twg.filetransfer.FTException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

class FDRUtils
{
    public static boolean copyFile(FSAgent source, FSConsole dest,
                                FSTObject s, FSTObject targetObject)
    {
        InputStream in = null;
        OutputStream out = null;
        boolean copied = false;
        byte[] buf = new byte[65536];


        // The target descriptor starts from s, with its file-system path replaced by
        // targetObject's string form; dest opens that path for writing.
        FSTObject t = (FSTObject) s.clone();

        t.setFileSystemPath(targetObject.toString());

        try
        {
            in = source.getInputStream(s);
            System.out.println("Path: " + t.getFileSystemPath());

            out = dest.getOutputStream(t.getFileSystemPath());
            // Both streams are opened before either is checked, so whichever one did open is
            // closed before returning false.
            if (in == null)
            {
                System.out.println("Error opening source file");
                if (out != null) try { out.close(); } catch (IOException io) {} finally { out = null; }
                return false;
            }
            if (out == null)
            {
                System.out.println("Error opening target file");
                try { in.close(); } catch (IOException io) {} finally { in = null; }
                return false;
            }

            source.getFileSize(s);

            int nRead=-1;
            while (true)
            {
                try
                {
                    nRead = in.read(buf);
                }
                catch(FTException e)
                {
                    System.out.println("Error reading source file");
                    try { in.close(); out.close(); } catch (IOException io) {} finally { in = null; out = null; }
                    return false;
                }
                catch(IOException ioe)
                {
                    System.out.println("Error reading source file");
                    try { in.close(); out.close(); } catch (IOException io) {} finally { in = null; out = null; }
                    return false;
                }

                // read returns -1 only at end of input, and this is the only place copied becomes
                // true. A write failure breaks out with copied still false, and the streams are
                // then closed below.
                if (nRead == -1) { copied = true; break; }
                try
                {
                    out.write(buf, 0, nRead);
                }
                catch(FTException e)
                {
                    System.out.println("Error writing target file");
                    break;
                }
                catch(IOException ioe)
                {
                    System.out.println("Error writing target file");
                    break;
                }
            }
        }
        catch(FTException ftio)
        {
            ftio.printStackTrace();

            // Which message prints depends on how far the opens got: in is still null here only if
            // getInputStream threw.
            if (in == null) System.out.println("Error reading source file"); else
                System.out.println("Error writing target file");
        }

        // Reached after a normal end, a write failure or the outer catch. The early-return paths
        // have already closed and nulled their streams, so these closes don't repeat.
        if (in != null) try { in.close(); } catch (IOException io) {}
        if (out != null) try { out.close(); } catch (IOException io) {}
        return copied;
    }

    /*
    **
    ** Execute a command using the Runtime library, echo its output
    ** and return the HTML output directory it reports (empty if none)
    */
    public static String CmdExec(String[] cmd) {
        String line;
        BufferedReader reader;
        String htmlDir = "";

        try {
            Process process = Runtime.getRuntime().exec(cmd);

            reader = new BufferedReader(new
                    InputStreamReader(process.getInputStream()));

            while ((line = reader.readLine()) != null) {
                if (line.indexOf("Writing HTML files to directory ") != -1) {
                    // 32 is the marker's length. For a line that begins with it, such as "Writing
                    // HTML files to directory /tmp/out", htmlDir becomes "/tmp/out". A later
                    // matching line replaces an earlier one.
                    htmlDir = line.substring(32, line.length());
                }
                System.out.println(line);
            }

            reader.close();
        } catch (Exception e) {
            // Any failure, including the process not starting, is printed and htmlDir keeps its
            // value, which is "" if no marker line was read.
            e.printStackTrace();
        }

        return htmlDir;

    } // end cmdExec

    /*
    **
    ** Returns the user's home directory.
    */
    public static String getUserHome() {
        return System.getProperty("user.home");
    }


}
