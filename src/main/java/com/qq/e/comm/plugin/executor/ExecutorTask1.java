/*
 * Packages a task, runner and listener into a Runnable that counts itself in the executor's shared
 * running count while the runner executes the task.
 */
package com.qq.e.comm.plugin.executor;

import com.qq.e.comm.plugin.executor.listener.Listener;

final class ExecutorTask1 implements Runnable {

        final TaskRunner runner;
        final Task task;
        final Listener listener;

        ExecutorTask1(TaskRunner runner, Task task, Listener listener) {
            this.runner = runner;
            this.task = task;
            this.listener = listener;
        }

        @Override
        public void run() {
            Executor.getRunningCount().incrementAndGet();
            runner.execute(task, listener);
            // Lowered once execute returns, balancing the earlier increment.
            Executor.getRunningCount().decrementAndGet();
        }

    }
