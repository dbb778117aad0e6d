/*
 * Implements ExoPlayer's LoadErrorHandlingPolicy. Certain error types end retrying, other errors
 * retry after a delay that grows with the error count, and listed HTTP response codes pick a
 * fallback. The minimum retry count comes from the constructor, or from the data type by default.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.Loader;

import java.io.FileNotFoundException;
import java.io.IOException;

public class RetryErrorPolicy implements LoadErrorHandlingPolicy{

	
	@Deprecated
	public static final long DEFAULT_RETRY_DELAY_MS = 60000 /*一分钟  */;
	public static final int DEFAULT_MIN_RETRY_COUNT = 3  /*3次*/;
	//-1 表示按数据类型使用默认重试次数
	private static final int USE_DEFAULT_RETRY_COUNT =-1;
	public static final int DEFAULT_MAX_RETRY_COUNT = 6  /*6次*/;
	
	private final int minRetryCount;
	
	public static final long MIN_RETRY_DELAY_MS=60000;/*一分钟*/
	public static final long LONG_RETRY_DELAY_MS=5*60*1000;/*5分钟*/
	
	
	
	
	public RetryErrorPolicy(){
		this(USE_DEFAULT_RETRY_COUNT);
	}
	
	public RetryErrorPolicy(int minRetryCount){
		this.minRetryCount=minRetryCount;
	}
	
	/**
	一旦确认了重试过程不能再继续，则返回 TIME_UNSET
	 */
	///当加载期间发生错误时调用；返回值 >=0 表示重试前的延迟
	@Override
	public long getRetryDelayMsFor(LoadErrorInfo loadErrorInfo) {
		final IOException error=loadErrorInfo.exception;
		// For other errors, errorCount 1 waits 0 ms, 3 waits 2000 ms, and 6 or more waits the 5000
		// ms cap.
		return error instanceof ParserException || error instanceof FileNotFoundException ||
				error instanceof HttpDataSource.CleartextNotPermittedException ||error instanceof Loader.UnexpectedLoaderException || DataSourceException.isCausedByPositionOutOfRange(error) ? -9223372036854775807L:Math.min((loadErrorInfo.errorCount-1)*1000, 5000);
	}
	
	/**
	 * 仅当响应码为 403/404/410/416/500/503 时选择回退，否则返回 null
	 */
	@Override
	@Nullable 
	public FallbackSelection getFallbackSelectionFor(FallbackOptions fallbackOptions, 
			LoadErrorInfo loadErrorInfo) {
		if(!isFallbackEligible(loadErrorInfo.exception)) {
			return null;
		}
		//回退类型
		final int  faltypekey;
		final long fallbackDurationMs;
		// In LoadErrorHandlingPolicy, type 1 is location fallback and is preferred, with exclusion
		// for five minutes; type 2 is track fallback, with exclusion for one minute.
		if(fallbackOptions.isFallbackAvailable(1)) {
			faltypekey=1;
			fallbackDurationMs=LONG_RETRY_DELAY_MS;
		}else if(fallbackOptions.isFallbackAvailable(2)) {
			faltypekey=2;
			fallbackDurationMs=MIN_RETRY_DELAY_MS;
		}else {
			return null;
		}
		
		return new FallbackSelection(faltypekey, fallbackDurationMs);
	}

	//表示在放弃之前应将加载操作重试多少次；数据类型为 7 时默认 6 次，否则 3 次
	@Override
	public int getMinimumLoadableRetryCount(int dataType) {
		// An explicit count, such as new RetryErrorPolicy(4), is returned for every data type.
		return minRetryCount == USE_DEFAULT_RETRY_COUNT ? (dataType==7 ?
				    DEFAULT_MAX_RETRY_COUNT :DEFAULT_MIN_RETRY_COUNT ):minRetryCount;
	}

	@Override
	public void onLoadTaskConcluded(long loadTaskId) {
		// All cleanup after a load task is handed to LoadPolicyUtil together with this policy.
		LoadPolicyUtil.applyRetryPolicy(this, loadTaskId);
	}
	
	public boolean isFallbackEligible(IOException exception){
		if(!(exception instanceof HttpDataSource.InvalidResponseCodeException)) {
			return false;
		}
		int responseCode=((HttpDataSource.InvalidResponseCodeException)exception).responseCode;
		// A 404 response returns true and a 401 returns false, and any exception that is not an
		// InvalidResponseCodeException is never eligible.
		return responseCode==403||responseCode==404||responseCode==410||responseCode==416
				||responseCode==500||responseCode==503;
	}

}
