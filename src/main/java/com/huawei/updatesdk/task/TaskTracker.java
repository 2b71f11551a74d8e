/*
 * Starts request tasks on the shared fixed thread pool and keeps a process-wide list of
 * AsyncTasks. submit wraps a TaskRequest and its ResultCallback in a RequestTask, logs the pool's
 * active and total task counts, and runs the task on ThreadPools.FIXED_EXECUTOR. addTask is
 * separate from submit: it prunes finished or cancelled entries before appending.
 */
package com.huawei.updatesdk.task;

import android.os.AsyncTask;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.logging.UpdateLog;
import com.huawei.updatesdk.registry.RequestTask;
import com.huawei.updatesdk.framework.client.registry.model.ResultCallback;
import com.huawei.updatesdk.framework.client.registry.model.TaskRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskTracker
{
  /**
   * CopyOnWriteArrayList lets addTask remove entries inside its for-each loop, because the loop
   * walks a snapshot taken when it starts.
   */
  private static List<AsyncTask> tasks = new CopyOnWriteArrayList<>();
  
  public static RequestTask submit(TaskRequest bean, ResultCallback callback)
  {
    RequestTask task = new RequestTask(bean, callback);
    execute(task, bean);
    return task;
  }
  
  public static List<AsyncTask> getTasks()
  {
    // Returns the field itself, so callers see and can change the tracked list directly.
    return tasks;
  }
  
  public static void addTask(AsyncTask task)
  {
    if (task == null) {
      return;
    }
    // drop tasks that are already finished or cancelled
    for (AsyncTask trackedTask : tasks)
    {
      if ((trackedTask != null) && ((trackedTask.getStatus() == AsyncTask.Status.FINISHED) || (trackedTask.isCancelled()))) {
        tasks.remove(trackedTask);
      }
    }
    tasks.add(task);
  }
  
  private static void execute(RequestTask task, TaskRequest bean)
  {
    String prefix = StringDecoder._se_v1("").intern();
    ThreadPoolExecutor executor = ThreadPools.FIXED_EXECUTOR;
    String message = prefix + executor.getActiveCount() + StringDecoder._se_v1("").intern() + executor.getTaskCount();
    UpdateLog.info(StringDecoder._se_v1("").intern(), message);
    task.runOn(executor);
  }
}
