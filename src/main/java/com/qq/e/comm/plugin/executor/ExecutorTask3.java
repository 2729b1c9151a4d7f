/*
 * Runnable that raises the executor's shared running count, has its runner execute the stored task
 * with its listener, then lowers the count after execute returns.
 */
package com.qq.e.comm.plugin.executor;

import com.qq.e.comm.plugin.executor.listener.Listener;

final class ExecutorTask3 implements Runnable {

        final TaskRunner runner;
        final Task task;
        final Listener listener;

        ExecutorTask3(TaskRunner runner, Task task, Listener listener) {
            this.runner = runner;
            this.task = task;
            this.listener = listener;
        }

        @Override
        public void run() {
            // The count lives in Executor and is shared, not kept per task.
            Executor.getRunningCount().incrementAndGet();
            this.runner.execute(this.task, this.listener);
            Executor.getRunningCount().decrementAndGet();
        }
    }
