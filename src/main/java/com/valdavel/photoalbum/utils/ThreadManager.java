/*
 * Holds single-thread pools for separate album jobs (backup, upload, download, delete, compress)
 * plus a 15-thread shared pool, each wrapping a ThreadPoolExecutor that is created lazily on first
 * use and recreated if it has been shut down. Each single-thread pool runs its tasks one at a time
 * in submission order. Queued work goes into LimitedQueue, whose offer waits for space instead of
 * refusing.
 */
package com.valdavel.photoalbum.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {

    /**
     * One core and one max thread, so two jobs of the same kind never run at once.
     */
    private static ThreadPool backupExecutor = new ThreadPool(1, 1, 5000L);
    private static ThreadPool uploadExecutor = new ThreadPool(1, 1, 5000L);
    private static ThreadPool downloadExecutor = new ThreadPool(1, 1, 5000L);
    private static ThreadPool deleteExecutor = new ThreadPool(1, 1, 5000L);
    private static ThreadPool compressExecutor = new ThreadPool(1, 1, 5000L);

    /** The pool for small background jobs. */
    public static ThreadPool getInstance() {
        return multiThreadPool;
    }

    public static ThreadPool getBackupExecutor() {
        return backupExecutor;
    }

    public static ThreadPool getUploadExecutor() {
        return uploadExecutor;
    }

    public static ThreadPool getDownloadExecutor() {
        return downloadExecutor;
    }

    public static ThreadPool getDeleteExecutor() {
        return deleteExecutor;
    }

    public static ThreadPool getCompressExecutor() {
        return compressExecutor;
    }

    public static class ThreadPool {
        private final int corePoolSize;
        private final int maxPoolSize;
        private final long keepAliveTime;

        private ThreadPoolExecutor executor;

        public ThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        /**
         * Synchronized so concurrent first callers create one executor; a shut-down executor is
         * replaced, so later calls keep working after shutdown.
         */
        private synchronized void ensureExecutor(){
            if (executor == null || executor.isShutdown( )){
                ThreadFactory threadFactory = Executors.defaultThreadFactory();
                // DiscardPolicy drops rejected tasks without an exception; since offer blocks
                // rather than refusing, rejection mainly follows an interrupted offer.
                executor = new ThreadPoolExecutor(
                        corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS,
                        new LimitedQueue<Runnable>(Integer.MAX_VALUE), threadFactory,
                        new ThreadPoolExecutor.DiscardPolicy()
                );
            }
        }

        public void execute(Runnable runnable){
            ensureExecutor();
            executor.execute(runnable);
        }

        public Future<?> submit(Runnable runnable){
            ensureExecutor();
            return executor.submit(runnable);
        }

        public Future<?> submit(Callable callable){
            ensureExecutor();
            return executor.submit(callable);
        }

        /**
         * Removes the runnable only while it still waits in the queue; a task already running is
         * not stopped, and nothing happens before the executor exists or after shutdown.
         */
        public void cancel(Runnable runnable){
            if (this.executor != null && !executor.isShutdown()){
                executor.getQueue().remove(runnable);
            }
        }
    }

    public static class LimitedQueue<E> extends LinkedBlockingQueue<E> {
        public LimitedQueue(int maxSize)
        {
            super(maxSize);
        }

        @Override
        public boolean offer(E e)
        {
            try {
                put(e);
                return true;
            }catch (InterruptedException ex){
                Thread.currentThread().interrupt();
            }

            return false;
        }
    }

    /**
     * Declared after the getters but still initialized when the class loads, before getInstance
     * can run.
     */
    public static ThreadPool multiThreadPool = new ThreadPool(15, 15, 5 * 1000L);
}
