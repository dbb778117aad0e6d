package unnamed;

/**
 * 下载监听器基类
 * 此类为下载任务状态监听提供基础实现，封装了任务记录管理、状态更新和完成通知等核心功能。
 * 作为抽象基类，子类需实现getTaskRecord方法来提供具体的任务记录获取逻辑，同时可根据需要重写
 * 各种回调方法来处理特定的下载事件。
 */
public abstract class BaseDownloadListener extends DownloadListener {

    // 监听器辅助工具，管理下载任务记录
    private final ListenerHelper helper;


    public ListenerHelper getHelper() {
        return this.helper;
    }

    public BaseDownloadListener(ListenerHelper listenerHelper) {
        super();
        if (listenerHelper == null) {
            throw new IllegalArgumentException("helper must not be null!");
        }
        this.helper = listenerHelper;
    }

    /**
     * 检查是否应忽略该下载任务
     *
     * @param downloadTask 下载任务对象
     * @return 是否忽略该任务
     */
    public boolean isTaskIgnored(DownloadTask4 downloadTask) {
        // 基类实现不忽略任何任务
        return false;
    }

    /**
     * 获取下载任务对应的记录
     *
     * @param downloadTask 下载任务对象
     * @return 任务记录
     */
    public abstract TaskRecord getTaskRecord(DownloadTask4 downloadTask);

    /**
     * 获取下载任务的记录并交给辅助工具
     *
     * @param downloadTask 下载任务对象
     */
    public void notifyCompleted(DownloadTask4 downloadTask) {
        // 如果任务被忽略，则不处理
        if (this.isTaskIgnored(downloadTask)) {
            return;
        }

        // 获取任务记录并交给辅助工具
        TaskRecord taskRecord = this.getTaskRecord(downloadTask);
        if (taskRecord != null) {
            this.helper.markCompleted(taskRecord);
        }
    }

    /**
     * 根据任务ID查找下载任务并调用notifyCompleted
     *
     * @param taskId 任务ID
     */
    public void notifyCompletedById(int taskId) {
        // 如果任务ID无效，则不处理
        if (taskId == 0) {
            return;
        }

        // 获取队列中的任务并处理
        DownloadTask4.TaskQueue taskQueue = DownloadManager.getInstance().getQueue(taskId);
        if (taskQueue != null) {
            DownloadTask4 downloadTask = taskQueue.pollTask();
            this.notifyCompleted(downloadTask);
        }
    }

    /**
     * 下载任务启动回调
     *
     * @param downloadTask 下载任务对象
     */
    @Override
    public void onTaskStarted(DownloadTask4 downloadTask) {
        super.onTaskStarted(downloadTask);
        // 更新任务状态
        this.updateStatus(downloadTask);
    }

    /**
     * 下载任务连接回调
     *
     * @param downloadTask 下载任务对象
     */
    @Override
    public void onConnected(DownloadTask4 downloadTask, int totalBytes1, int totalBytes2) {
        // 处理已完成任务
        this.handleCompletedTask(downloadTask);
    }

    /**
     * 下载任务失败回调
     *
     * @param downloadTask 下载任务对象
     * @param throwable    异常信息
     * @param errorCode    错误码
     * @param errorCount   错误计数
     */
    @Override
    public void onTaskFailed(DownloadTask4 downloadTask, Throwable throwable, int errorCode, int errorCount) {
        super.onTaskFailed(downloadTask, throwable, errorCode, errorCount);
        // 更新任务状态
        this.updateStatus(downloadTask);
    }

    /**
     * 下载任务出错回调
     *
     * @param downloadTask 下载任务对象
     * @param throwable    异常信息
     */
    @Override
    public void onError(DownloadTask4 downloadTask, Throwable throwable) {
        // 处理已完成任务
        this.handleCompletedTask(downloadTask);
    }

    /**
     * 下载进度更新回调
     *
     * @param downloadTask 下载任务对象
     * @param totalBytes 总字节数
     * @param downloadedBytes 已下载字节数
     */
    @Override
    public void onProgress(DownloadTask4 downloadTask, int totalBytes, int downloadedBytes) {
        // 更新下载进度
        this.updateProgress(downloadTask, totalBytes, downloadedBytes);
    }

    /**
     * 下载任务暂停回调
     *
     * @param downloadTask 下载任务对象
     */
    @Override
    public void onPaused(DownloadTask4 downloadTask) {
        // 处理已完成任务
        this.handleCompletedTask(downloadTask);
    }

    /**
     * 下载任务完成回调
     *
     * @param downloadTask 下载任务对象
     * @param totalBytes 总字节数
     * @param status 状态码
     */
    @Override
    public void onTaskCompleted(DownloadTask4 downloadTask, int totalBytes, int status) {
        // 获取并交付任务记录
        this.notifyCompleted(downloadTask);
        // 更新任务状态
        this.updateStatus(downloadTask);
    }

    /**
     * 下载任务取消回调
     *
     * @param downloadTask 下载任务对象
     */
    @Override
    public void onTaskCanceled(DownloadTask4 downloadTask) {
        // 默认实现不做处理
    }

    /**
     * 下载任务删除回调
     *
     * @param downloadTask 下载任务对象
     */
    @Override
    public void onTaskRemoved(DownloadTask4 downloadTask) {
        // 默认实现不做处理
    }

    /**
     * 处理已完成的下载任务
     * 如果任务被忽略，则跳过处理。
     *
     * @param downloadTask 下载任务对象
     */
    public void handleCompletedTask(DownloadTask4 downloadTask) {
        // 如果任务被忽略，则不处理
        if (this.isTaskIgnored(downloadTask)) {
            return;
        }

        // 更新任务状态
        this.helper.updateStatus(downloadTask.getId(), downloadTask.getStateCode());
        // 查找任务记录
        TaskRecord taskRecord = this.helper.findRecord(downloadTask.getId());

        // 如果可以跳过完成处理，则不处理
        if (this.shouldSkipCompletion(downloadTask, taskRecord)) {
            return;
        }

        // 标记任务记录为已完成
        if (taskRecord != null) {
            taskRecord.markCompleted();
        }
    }

    /**
     * 判断是否应跳过任务完成处理
     * 默认实现不跳过任何任务完成处理，子类可重写此方法以实现特定的跳过逻辑。
     *
     * @param downloadTask 下载任务对象
     * @param taskRecord 任务记录
     * @return 是否跳过完成处理
     */
    public boolean shouldSkipCompletion(DownloadTask4 downloadTask, TaskRecord taskRecord) {
        // 默认实现不跳过完成处理
        return false;
    }

    /**
     * 更新下载任务状态
     *
     * @param downloadTask 下载任务对象
     */
    public void updateStatus(DownloadTask4 downloadTask) {
        // 如果任务被忽略，则不处理
        if (this.isTaskIgnored(downloadTask)) {
            return;
        }

        // 更新任务状态
        this.helper.updateStatus(downloadTask.getId(), downloadTask.getStateCode());
    }

    /**
     * 更新下载进度
     *
     * @param downloadTask 下载任务对象
     * @param totalBytes 总字节数
     * @param downloadedBytes 已下载字节数
     */
    public void updateProgress(DownloadTask4 downloadTask, int totalBytes, int downloadedBytes) {
        // 如果任务被忽略，则不处理
        if (this.isTaskIgnored(downloadTask)) {
            return;
        }

        // 更新下载进度
        this.helper.updateProgress(downloadTask.getId(), downloadTask.getSmallFileSoFarBytes(), downloadTask.getSmallFileTotalBytes());
    }

}
