package unnamed;

import com.google.android.exoplayer2.offline.DownloadRequest;

public interface DownloadTaskFactory {

    MediaDownloader createTask(DownloadRequest request);
}
