package com.qq.e.comm.plugin.executor;

import com.qq.e.comm.plugin.executor.listener.Listener;

/**
 * Holds a runner, task and listener so the task can run later on whichever thread picks it up.
 */
final class ExecutorTask1 implements Runnable {

        final /* synthetic */ TaskRunner val$runner;
        final /* synthetic */ Task val$task;
        final /* synthetic */ Listener val$listener;

        ExecutorTask1(TaskRunner runner1, Task task1, Listener listener1) {
            val$runner = runner1;
            val$task = task1;
            val$listener = listener1;
        }

        @Override
        public void run() {
            // The count rises only once a worker thread starts this task, so it tracks tasks
            // running now, not tasks waiting in the queue.
            Executor.getRunningCount().incrementAndGet();
            val$runner.execute(val$task, val$listener);
            Executor.getRunningCount().decrementAndGet();
        }

    }
