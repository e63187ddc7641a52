package com.velbeno.clientcommon.util;

import android.util.Log;

import com.velbeno.clientcommon.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Arrays;

/**
 * 
 * This class is a encapsulate of process to execute shell commands.
 * 
 */
public class ShellExecutor {
    private static final String TAG = "e";
    private static final Logger logger = new Logger();
    
    /**
     * 
     * define the command's result.
     * 
     */
    public static class CommandResult {
        public String commands[] = null;
        public int exitCode = -1;
        public String output = null;
        public String errorOutput = null;

        public CommandResult() {
        }

        public CommandResult(String commands[]) {
            this.commands = commands;
        }

        @Override
        public String toString() {
            return "commands: " + CommonUtils.arrayToString(commands)
                    + ", result: " + exitCode + ", outMsg: " + output
                    + ", errorMsg: " + errorOutput;
        }
    }

    /**
     * Execute shell command
     * 
     * @param command
     *            the command to run in the shell
     * @param isRoot
     *            whether need to run process as root ("su" instead of "sh")
     * @param separateErrorStream
     *            whether the error output is read separately instead of
     *            being merged into the standard output
     * @return the command result
     */
    public static CommandResult exec(String command, boolean isRoot,
            boolean separateErrorStream) {
        return execCommands(new String[] { command }, isRoot, separateErrorStream);
    }

    /**
     * Execute a series of shell commands
     * 
     * @param commands
     *            the commands to run in the shell
     * @param isRoot
     *            whether need to run process as root ("su" instead of "sh")
     * @param separateErrorStream
     *            whether the error output is read separately instead of
     *            being merged into the standard output
     * @return the command result
     */
    public static CommandResult execCommands(String[] commands,
            boolean isRoot, boolean separateErrorStream) {
        CommandResult result = new CommandResult(commands);

        Process process = null;
        OutputStream os = null;
        // If starting or waiting fails, the result keeps exitCode -1 and null outputs.
        try {
            // When separateErrorStream is false, stderr is merged into stdout and no error reader
            // is started, so errorOutput ends up "".
            process = new ProcessBuilder(new String[] { (isRoot ? "su" : "sh") })
                    .redirectErrorStream(!separateErrorStream).start();

            StringBuilder stdOut = new StringBuilder();
            StringBuilder stdErr = new StringBuilder();
            InputStream inputStream = process.getInputStream();
            // Readers start before any input is written, so a full output pipe cannot stall the
            // shell while commands are being sent.
            StreamReader outReader = new StreamReader(inputStream, stdOut, "STANDARD");
            outReader.start();
            StreamReader errReader = null;
            if (separateErrorStream) {
                InputStream errorStream = process.getErrorStream();
                errReader = new StreamReader(errorStream, stdErr, "ERROR");
                errReader.start();
            }

            os = process.getOutputStream();
            for (int i = 0; i < commands.length; i++) {
                os.write(commands[i].getBytes());
                os.write('\n');
                os.flush();
            }
            // Without the final "exit", the shell keeps waiting for input and waitFor never
            // returns.
            os.write("exit".getBytes());
            os.write('\n');
            os.flush();

            logger.logDebugWithLocation("commands: " + CommonUtils.arrayToString(commands));

            // Blocks until the shell exits and the readers finish; the outputs are copied only after that.
            int status = process.waitFor();
            outReader.join();
            if (errReader != null)
                errReader.join();
            result.exitCode = status;
            result.output = stdOut.toString();
            result.errorOutput = stdErr.toString();
            logger.logDebugWithLocation("commands: " + CommonUtils.arrayToString(commands) 
                    + ", out: " + stdOut.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // destroy runs even on success, in case the process or its streams are still held.
            closeStream(os);
            if (process != null)
                process.destroy();
        }

        return result;
    }

    /**
     * Drains one process stream into a shared builder on its own thread until end of stream.
     */
    private static class StreamReader extends Thread {
        private String label = null;
        private InputStream stream = null;
        private StringBuilder output = null;

        public StreamReader(InputStream is, StringBuilder so, String l) {
            stream = is;
            output = so;
            label = l;
        }

        @Override
        public void run() {
            Log.d(TAG, "MessagetThread[" + label + "] start...");
            if (stream == null) {
                return;
            }
            InputStreamReader isr = new InputStreamReader(stream);

            try {
                char[] inputBuff = new char[1024];
                int charNum = -1;
                while ((charNum = isr.read(inputBuff)) != -1) {
                    if (output != null)
                        output.append(inputBuff, 0, charNum);
                    Arrays.fill(inputBuff, '\0');
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeReader(isr);
            }
            Log.d(TAG, "MessagetThread[" + label + "] finish.");
        }
    }

    private static void closeStream(OutputStream stream) {
        if (stream == null) {
            return;
        }

        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void closeReader(Reader reader) {
        if (reader == null) {
            return;
        }

        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
