/*
 * Copies files in the background. startTransfer queues a "source;target" string on a single-thread
 * executor created by init, so copies run one at a time in submission order. Each TransferRunner
 * copies the file and reports start and finish to the one TransferListener, passing the whole
 * string as the name. A finished copy reports 2 and a failed one -2.
 */
package app.installer;

import android.util.ArrayMap;

import app.evralin.EngineConstants;
import app.notify.DebugLog;
import app.util.FileUtils;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TransferManager {

	public ThreadPoolExecutor executor;

	public TransferListener listener;

	public ArrayMap<String, String> pendingPaths = new ArrayMap<String, String>();
	public static TransferManager instance;

	public static TransferManager getInstance() {
		if (instance == null) {
			instance = new TransferManager();
		}
		return instance;
	}

	public void init() {
		executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}

	public interface TransferListener {
		void onTransferStart(String packageName);
		void onTransferFinished(int returnCode, String packageName);
	}

	public void setListener(TransferListener listener) {
		this.listener = listener;
	}

	public class TransferRunner implements Runnable {
		public String label;
		public String path;

		public TransferRunner(String path) {
			this.path = path;
		}

		@Override
		public void run() {
			try {
				if (EngineConstants.enabled) {					
					DebugLog.debug("exvmosR", "TransferRunner " + path + " mTransferListener = " + listener);
				}

				if (listener != null) {
					listener.onTransferStart(path);
				}

				int result = runCopy(path);

				if (listener != null) {
					listener.onTransferFinished(result, path);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// paths holds "source;target", separated by a semicolon
	public final int runCopy(String paths) {
		// Parts after the second are ignored. With no semicolon, split[1] throws outside the try,
		// so run catches it and onTransferFinished is never called.
		String[] split = paths.split(";");
		File source = new File(split[0]);
		File target = new File(split[1]);
		try {
			// The source is written to the full target path, under the target's own name.
			FileUtils.copy(source, target);
			return 2;
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}
	}

	/**
	 * Needs init first; once the executor is shut down, the request is dropped without any
	 * callback.
	 */
	public void startTransfer(String paths) {
		if (!executor.isShutdown()) {
			TransferRunner runner = new TransferRunner(paths);
			executor.execute(runner);
		}
	}
}
