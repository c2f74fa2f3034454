/*
 * Serves player reads from per-URL chunk files and fills the cache from the network as it goes.
 * createDataSource hands out a fresh CachedDataSource that shares the factory's folder, limits and
 * eviction. open turns the URL into a hashed key and opens chunk 0. read then walks the cached
 * chunks in index order until one is missing, and from there uses a single network stream for the
 * rest. Chunks are written to .tmp files and renamed into place only when complete, and each
 * completed chunk triggers evict.
 */
package com.kj.tvserial.util;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Data sources for the player that read through a disk cache in the app's cache folder. Each URL's data is
 * kept as numbered chunk files of chunkBytes each, and a chunk shorter than chunkBytes is the last one.
 * Cached chunks are read from disk; from the first missing chunk on, the data comes from the network
 * (resumed with a Range request) and is written into new chunks. While the cache holds more than
 * maxCacheBytes, the least recently used chunks are deleted.
 */
public class CacheDataSourceFactory implements DataSource.Factory {

    /**
     * All chunk files sit directly in this folder, so evict can size the whole cache with one
     * listing.
     */
    private final File cacheDir;
    private final long maxCacheBytes;
    /**
     * Also the threshold that tells a final chunk from a full one, so chunks cached under a
     * different size would be misread as last or not last.
     */
    private final long chunkBytes;

    public CacheDataSourceFactory(Context context, long maxCacheBytes, long chunkBytes) {
        this.cacheDir = new File(context.getCacheDir(), "media");
        this.maxCacheBytes = maxCacheBytes;
        this.chunkBytes = chunkBytes;
    }

    @Override
    public DataSource createDataSource() {
        return new CachedDataSource();
    }

    /**
     * Hex SHA-1 of the URL text: 40 lowercase digits, since %02x pads each byte to two. It names
     * the chunk files, so the same URL always maps to the same chunks.
     */
    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deletes the oldest chunks until the total is at most maxCacheBytes. Synchronized on the
     * factory so data sources finishing chunks at the same time do not size and delete over each
     * other. .tmp files are neither counted nor deleted, so chunks still being written survive.
     * Example: limit 10 MB and three 4 MB chunks give 12 MB; the oldest is removed and 8 MB
     * remain.
     */
    private synchronized void evict() {
        File[] files = cacheDir.listFiles();
        // listFiles gives null when the folder is missing or unreadable.
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            if (!file.getName().endsWith(".tmp")) {
                total += file.length();
            }
        }
        // Oldest first. openChunk refreshes a chunk's time whenever it is read, so this order is
        // least recently used.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (total <= maxCacheBytes) {
                break;
            }
            if (!file.getName().endsWith(".tmp")) {
                total -= file.length();
                file.delete();
            }
        }
    }

    private class CachedDataSource implements DataSource {

        private URL url;
        private String key;
        /**
         * The chunk being read from disk or filled from the network; it moves past each finished
         * chunk.
         */
        private int chunkIndex;
        /**
         * Once set, read returns -1 without touching either stream.
         */
        private boolean ended;
        /** The cached chunk being read, and whether it is the last one. */
        private InputStream cached;
        private boolean cachedChunkLast;
        /** The network stream once reading has left the cache, and the chunk it is written into. */
        private InputStream network;
        private File chunkFile;
        private OutputStream chunkOut;
        /**
         * Bytes in the current .tmp chunk, from 0 up to chunkBytes.
         */
        private long chunkFill;

        @Override
        public void open(Uri uri) throws IOException {
            // A malformed URI fails here, before any file is touched.
            url = new URL(uri.toString());
            key = hash(uri.toString());
            chunkIndex = 0;
            ended = false;
            // Creates the folder on first use, because openChunk and createTempFile both need it.
            cacheDir.mkdirs();
            openChunk();
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            // Loops so that reaching the end of a full cached chunk moves straight to the next
            // chunk within the same call, instead of returning -1 early.
            while (!ended) {
                if (network != null) {
                    int count = network.read(buffer, offset, length);
                    if (count == -1) {
                        // The chunk in progress is shorter than chunkBytes (maybe empty): it marks the end.
                        finishChunk();
                        ended = true;
                        return -1;
                    }
                    // Every byte handed to the player is also copied into the chunk files, so the
                    // cache fills only as fast as the player reads.
                    write(buffer, offset, count);
                    return count;
                }
                int count = cached.read(buffer, offset, length);
                if (count != -1) {
                    return count;
                }
                cached.close();
                cached = null;
                // A short chunk is the last one. A full one means more data follows, either on
                // disk or from the network.
                if (cachedChunkLast) {
                    ended = true;
                } else {
                    chunkIndex++;
                    openChunk();
                }
            }
            return -1;
        }

        @Override
        public void close() throws IOException {
            if (cached != null) {
                cached.close();
                cached = null;
            }
            if (network != null) {
                network.close();
                network = null;
            }
            if (chunkOut != null) {
                // A chunk left unfinished is not kept.
                chunkOut.close();
                chunkOut = null;
                chunkFile.delete();
            }
        }

        private File chunk(int index) {
            return new File(cacheDir, key + "." + index);
        }

        /**
         * Picks the source for chunkIndex: an existing chunk from disk, or the network from that
         * chunk's start. Example: with chunkBytes 1048576 and chunk 3 missing, the request starts
         * at offset 3145728. Once the network is in use, later chunks are never read from disk;
         * they are rewritten.
         */
        private void openChunk() throws IOException {
            File chunk = chunk(chunkIndex);
            if (chunk.exists()) {
                // Touching the time marks the chunk as recently used for evict.
                chunk.setLastModified(System.currentTimeMillis());
                cachedChunkLast = chunk.length() < chunkBytes;
                cached = new FileInputStream(chunk);
            } else {
                // The multiplication widens chunkIndex to long, so offsets past 2 GB do not
                // overflow.
                network = connect(chunkIndex * chunkBytes);
                startChunk();
            }
        }

        private InputStream connect(long offset) throws IOException {
            URLConnection connection = url.openConnection();
            // At offset 0 no Range header is sent, so a full response is what is wanted.
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            InputStream stream = connection.getInputStream();
            // Non-HTTP connections never count as partial, so they always take the skipping path.
            boolean partial = connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            if (offset > 0 && !partial) {
                // The server sent the whole data: skip what the cache already holds.
                byte[] skipped = new byte[8192];
                for (long left = offset; left > 0; ) {
                    // Asks for at most the bytes still to skip, so the stream stops exactly at
                    // offset.
                    int count = stream.read(skipped, 0, (int) Math.min(skipped.length, left));
                    if (count == -1) {
                        stream.close();
                        throw new EOFException("Data at " + url + " is shorter than its cached part");
                    }
                    left -= count;
                }
            }
            return stream;
        }

        private void startChunk() throws IOException {
            // The temporary name keeps an incomplete chunk from being taken as cached by openChunk
            // and from being counted by evict.
            chunkFile = File.createTempFile(key + "." + chunkIndex + ".", ".tmp", cacheDir);
            chunkOut = new FileOutputStream(chunkFile);
            chunkFill = 0;
        }

        private void write(byte[] buffer, int offset, int count) throws IOException {
            while (count > 0) {
                // Splits a read across a chunk boundary. Example: with chunkBytes 100, chunkFill
                // 90 and count 25, 10 bytes complete this chunk, a new chunk starts and the other
                // 15 go into it.
                int part = (int) Math.min(count, chunkBytes - chunkFill);
                chunkOut.write(buffer, offset, part);
                chunkFill += part;
                offset += part;
                count -= part;
                if (chunkFill == chunkBytes) {
                    finishChunk();
                    startChunk();
                }
            }
        }

        private void finishChunk() throws IOException {
            chunkOut.close();
            chunkOut = null;
            // Renaming only when the chunk is done means a chunk file under its final name is
            // always whole.
            chunkFile.renameTo(chunk(chunkIndex));
            // Advanced here, so the next startChunk names its file after the following index.
            chunkIndex++;
            evict();
        }
    }
}
