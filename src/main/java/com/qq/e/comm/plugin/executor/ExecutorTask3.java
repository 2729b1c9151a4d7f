package com.qq.e.comm.plugin.executor;

import com.qq.e.comm.plugin.executor.listener.Listener;

/**
 * Carries a runner, task and listener so the task can execute later on an executor thread.
 */
final class ExecutorTask3 implements Runnable {

        final TaskRunner val$runner;
        final Task val$task;
        final Listener val$listener;

        ExecutorTask3(TaskRunner runner1, Task task1, Listener listener1) {
            this.val$runner = runner1;
            this.val$task = task1;
            this.val$listener = listener1;
        }

        @Override
        public void run() {
            // The shared atomic counter is bumped on the worker thread itself, so it counts
            // running tasks, not queued ones.
            Executor.getRunningCount().incrementAndGet();
            this.val$runner.execute(this.val$task, this.val$listener);
            Executor.getRunningCount().decrementAndGet();
        }
    }
