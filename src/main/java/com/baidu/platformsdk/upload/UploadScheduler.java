/*
 * Batches upload records and sends them in the background with delayed retries. A single lazily
 * created instance posts timed tasks on a main-looper Handler, and each task does its network work
 * on an executor. enqueueUpload merges records into a shared pending list guarded by pendingLock;
 * the upload task drains that list, sends it and, on failure, puts it back and reschedules, while
 * enqueueRetry sends one fixed batch outside the list. shutdown drains the list and stops the
 * executor, and only flush, once the executor has terminated, lets tasks run again.
 */
package com.baidu.platformsdk.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.api.RequestTask;
import com.baidu.platformsdk.api.TaskLauncher;
import com.baidu.platformsdk.net.BaseRequest;
import com.baidu.platformsdk.net.LoginState;
import com.baidu.platformsdk.net.RequestExecutor;
import com.baidu.platformsdk.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class UploadScheduler {
    /**
     * Delays in milliseconds indexed by attempt number; its size of four is the attempt limit
     * checked by both schedulers.
     */
    private static List<Long> retryIntervals = new ArrayList<Long>(4);
    /**
     * Reassigned by reviveExecutor, so tasks read the field when they run and pick up the new
     * executor.
     */
    private ExecutorService executor = ExecutorUtils.newExecutor();
    private Object pendingLock = new Object();
    /**
     * Touched from the main thread and executor threads; every add or swap goes through
     * pendingLock.
     */
    private List<UploadRecord> pendingUploads = new ArrayList<UploadRecord>();
    /**
     * Bound to the main looper, so every delay and the shutdown and flush work run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because executor threads write it while scheduleUpload reads it; starting at
     * construction time means the 25-second merge window also applies right after first use.
     */
    private volatile long lastUploadTime = SystemClock.elapsedRealtime();
    
    static {
        // 重试计划：[0, 1, 3, 9]
        Collections.addAll(retryIntervals, 0L, 1000L, 3000L, 9000L);
    }
    
    /**
     * Holder idiom: the scheduler is created on first access to INSTANCE, and class initialization
     * makes that happen once.
     */
    private static final class InstanceHolder {
        final static UploadScheduler INSTANCE = new UploadScheduler();
    }
    
    /**
     * Shutdown executor and reset
     */
    public static void shutdown() {
        final UploadScheduler scheduler = InstanceHolder.INSTANCE;
        // Off the main thread the stop is posted, so stopping and reviving the executor are
        // serialized on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            scheduler.handler.post(new Runnable() {
                @Override
                public void run() {
                    scheduler.stopExecutor();
                }
            });
            return;
        }
        scheduler.stopExecutor();
    }
    
    /**
     * 直接上传记录, 失败时按重试间隔再次上传
     * @param ctx
     * @param upload
     */
    public static void enqueueRetry(Context ctx, UploadRecord upload) {
        // The record is wrapped in a one-element list and retries begin at attempt 0, which has no
        // delay.
        InstanceHolder.INSTANCE.scheduleRetry(ctx.getApplicationContext(), 0,
                upload == null ? null : (new ArrayList<UploadRecord>(1) {{add(upload);}}));
    }
    
    /**
     * 按第 attempt 次的间隔调度记录的上传
     */
    private void scheduleRetry(Context ctx, int attempt, List<UploadRecord> pending) {
        // Attempt 4 ends the retries: with delays of 0, 1000, 3000 and 9000 ms a failing batch is
        // tried four times over about 13 seconds plus send time.
        if (attempt >= retryIntervals.size()) return;
        handler.postDelayed(new RetryUploadTask(ctx, attempt, pending), retryIntervals.get(attempt));
    }
    
    private void stopExecutor() {
        drainPending();
        // shutdownNow interrupts running tasks, which the isInterrupted checks turn into an early
        // exit without rescheduling; the records drained just before are dropped, not sent.
        executor.shutdownNow();
    }
    
    private List<UploadRecord> drainPending() {
        synchronized (pendingLock) {
            // The list is swapped rather than copied, so the caller owns the returned list and new
            // records land in a fresh one.
            List<UploadRecord> ret = pendingUploads;
            pendingUploads = new ArrayList<UploadRecord>();
            return ret;
        }
    }
    
    private final class RetryUploadTask implements Runnable {
        Context context;
        int attempt;
        List<UploadRecord> records;
        
        RetryUploadTask(Context ctx, int index, List<UploadRecord> pending) {
            context = ctx;
            attempt = index;
            records = pending;
        }
        
        @Override
        public void run() {
            // Once the executor has been shut down, a queued retry does nothing until flush()
            // replaces the executor.
            if (executor.isShutdown()) return;

            final RetryUploadTask outer = this;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    if (isInterrupted()) return;
                    if (outer.records.size() <= 0) return;
                    
                    final LoginState loginState = LoginState.getInstance();
                    // Without a current user the batch goes through a RequestTask instead of the
                    // direct executor call, and no further retry is scheduled on that path.
                    if (loginState.getCurrentUser() == null) {
                        // 上传失败时放回待上传列表
                        ICallback callback = new ICallback() {
                            @Override
                            public void onCallback(int status, String msg, Object data) {
                                if (status != 0) {
                                    outer.owner().addPending(outer.records);
                                }
                            }
                            
                        };
                        
                        UploadRequest upload = UploadRequest.create(outer.context, outer.records);
                        RequestTask task = new RequestTask<>(outer.context, upload, callback);
                        new TaskLauncher(outer.context, task).start();
                        return;
                    }
                    
                    // This send time feeds the 25-second merge check in scheduleUpload.
                    outer.owner().lastUploadTime = SystemClock.elapsedRealtime();
                    
                    BaseRequest upload = UploadRequest.create(outer.context, outer.records);
                    RequestExecutor.getInstance().execute(upload, null);
                    
                    // The result code is read right after execute returns, with 0 taken as
                    // success.
                    boolean ack = upload.resultCode == 0;
                    
                    // 未发送成功时重试
                    if (!ack && !isInterrupted()) {
                        // The same task object carries the incremented attempt into the next
                        // delay; a first failure schedules attempt 1 after 1000 ms.
                        outer.attempt++;
                        outer.owner().scheduleRetry(outer.context, outer.attempt, outer.records);
                    }
                }
                
                private boolean isInterrupted() {
                    if (Thread.currentThread().isInterrupted()) {
                        return true;
                    }
                    return false;
                }
            });
        }
        
        final UploadScheduler owner() {
            return UploadScheduler.this;
        }
    }

    /**
     * 加入待上传列表并调度上传
     * @param ctx
     * @param upload
     */
    public static void enqueueUpload(Context ctx, final UploadRecord upload) {
        // A null record gives a null list, which makes scheduleUpload skip merging and just post a
        // drain task; upload(ctx) relies on this to send pending records without adding any.
        InstanceHolder.INSTANCE.scheduleUpload(ctx.getApplicationContext(), 0,
                upload == null ? null : (new ArrayList<UploadRecord>(1) {{add(upload);}}));
    }
    
    public static void upload(Context ctx) {
        UploadScheduler.enqueueUpload(ctx, null);
    }

    public static void flush() {
        final UploadScheduler scheduler = InstanceHolder.INSTANCE;
        if (Looper.getMainLooper() != Looper.myLooper()) {
            scheduler.handler.post(new Runnable() {
                @Override
                public void run() {
                    scheduler.reviveExecutor();
                }
            });
            return;
        }
        scheduler.reviveExecutor();
    }
    
    /** Recreates the executor if it has been terminated */
    private void reviveExecutor() {
        // isTerminated is true only after shutdown has let every running task end; until then
        // flush keeps the old executor and posted tasks keep returning early.
        if (executor.isTerminated()) {
            executor = ExecutorUtils.newExecutor();
        }
    }
    
    private void scheduleUpload(Context ctx, int attempt, List<UploadRecord> pending) {
        if (attempt >= retryIntervals.size()) return;

        if (pending != null && pending.size() > 0) {
            // On the first attempt addPending reports whether the list was empty. Example: the
            // list already holds 2 records and the last send was 10 s ago, so ack is false, merge
            // is true and nothing is posted; the records go out with a later drain. If the list
            // was empty, or 30 s have passed, a task is posted with no delay.
            if (attempt == 0) {
                boolean ack = addPending(pending);
                boolean merge = SystemClock.elapsedRealtime() < lastUploadTime + 25000;
                /* 
                 * 1) pending empty, add the record and send it
                 * 2) pending avaliable, too frequent, keep waiting (next)
                 */
                if (!ack && merge) {
                    return;
                }
            }
            else {
                // On retries the drained batch is put back before the next task is posted, so it
                // is sent with anything queued meanwhile; once attempt reaches 4 the size check
                // returns first and the batch is not put back.
                addPending(pending);
            }
        }
        
        Runnable runnable = new UploadTask(ctx, attempt);
        handler.postDelayed(runnable, retryIntervals.get(attempt));
    }
    
    private boolean addPending(List<UploadRecord> records) {
        synchronized (pendingLock) {
            // True when the list was empty before this add, which scheduleUpload uses to decide
            // whether a new task must be posted.
            boolean ack = pendingUploads.size() == 0;
            pendingUploads.addAll(records);
            return ack;
        }
    }
    
    private final class UploadTask implements Runnable {
        Context context;
        int attempt;
        
        UploadTask(Context ctx, int index) {
            context = ctx;
            attempt = index;
        }
        
        @Override
        public void run() {
        	if (executor.isShutdown()) return;
        	
        	final UploadTask outer = this;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    if (isInterrupted()) return;
                    
                    // Draining takes every pending record, including ones merged after this task
                    // was posted, so one send covers them all.
                    List<UploadRecord> pending = outer.owner().drainPending();
                    if (pending.size() <= 0) return;
                    
                    // 未登录时放回待上传列表
                    final LoginState loginState = LoginState.getInstance();
                    // Without a user the records go back to the list with no retry scheduled; a
                    // later enqueue or upload call is needed to send them.
                    if (loginState.getCurrentUser() == null) {
                        outer.owner().addPending(pending);
                        return;
                    }
                    
                    outer.owner().lastUploadTime = SystemClock.elapsedRealtime();
                    
                    BaseRequest upload = UploadRequest.create(outer.context, pending);
                    RequestExecutor.getInstance().execute(upload, null);
                    
                    boolean ack = upload.resultCode == 0;
                    
                    // 未发送成功时重试
                    if (!ack && !isInterrupted()) {
                        // The drained list is passed on so scheduleUpload puts it back and posts
                        // the next attempt after retryIntervals at the new index.
                        outer.attempt++;
                        outer.owner().scheduleUpload(outer.context, outer.attempt, pending);
                    }
                }
                
                private boolean isInterrupted() {
                    if (Thread.currentThread().isInterrupted()) {
                        return true;
                    }
                    return false;
                }
            });
        }
        
        final UploadScheduler owner() {
            return UploadScheduler.this;
        }
    }

    private UploadScheduler() {
    }
}
