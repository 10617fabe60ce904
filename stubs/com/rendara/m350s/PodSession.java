package com.rendara.m350s;

import android.content.Context;

import org.apache.http.ConnectionClosedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * STAND-IN for the M350S device protocol session. The M350S unit and its protocol are nowhere in
 * the repository, so this is a plain line protocol over the Reader/Writer M350SPlugin hands in
 * (the Bluetooth socket's streams):
 * <pre>
 *   -> TEST            <- OK
 *   -> READ            <- TX;&lt;id&gt;;&lt;time&gt;;&lt;amount&gt;  (one per transaction)  then  END
 *   -> CLEAR           <- OK
 * </pre>
 * Any other answer to CLEAR, or a malformed line, fails the call with an ExecutionException; the
 * peer closing the stream fails it with a ConnectionClosedException cause (M350SPlugin then
 * reconnects once); no answer within the timeout gives a TimeoutException.
 */
public class PodSession {

    public static class Config {
        final Context context;

        Config(Context context) {
            this.context = context;
        }

        public static class Builder {
            private final Context context;

            public Builder(Context context) {
                this.context = context;
            }

            Config build() {
                return new Config(context);
            }
        }
    }

    private final Config config;
    private final BufferedReader reader;
    private final Writer writer;
    private final ExecutorService readExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "PodSession-read");
        t.setDaemon(true);
        return t;
    });

    public PodSession(Config.Builder builder, Reader reader, Writer writer) {
        this.config = builder.build();
        this.reader = new BufferedReader(reader);
        this.writer = writer;
    }

    public boolean testConnection(long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
        send("TEST");
        return "OK".equals(readLine(timeoutMs));
    }

    public List<Transaction> readTransactions(long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
        send("READ");
        List<Transaction> transactions = new ArrayList<>();
        for (String line = readLine(timeoutMs); !"END".equals(line); line = readLine(timeoutMs)) {
            String[] parts = line.split(";", -1);
            if (parts.length != 4 || !"TX".equals(parts[0])) {
                throw new ExecutionException(new IOException("unexpected transaction line: " + line));
            }
            try {
                transactions.add(new Transaction(parts[1], parts[2], Double.parseDouble(parts[3])));
            } catch (NumberFormatException e) {
                throw new ExecutionException(e);
            }
        }
        return transactions;
    }

    public void clearTransactions(long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
        send("CLEAR");
        String answer = readLine(timeoutMs);
        if (!"OK".equals(answer)) {
            throw new ExecutionException(new IOException("clear refused: " + answer));
        }
    }

    private void send(String command) throws ExecutionException {
        try {
            writer.write(command + "\n");
            writer.flush();
        } catch (IOException e) {
            throw new ExecutionException(new ConnectionClosedException("write failed: " + e.getMessage()));
        }
    }

    private String readLine(long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
        Future<String> line = readExecutor.submit(new Callable<String>() {
            @Override
            public String call() throws IOException {
                String l = reader.readLine();
                if (l == null) {
                    throw new ConnectionClosedException("the device closed the connection");
                }
                return l.trim();
            }
        });
        try {
            return line.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            line.cancel(true);
            throw e;
        }
    }
}
