/*
 * Installs and uninstalls Android packages by several routes: a root shell running pm, a direct pm
 * process, the PackageInstaller API on newer SDKs, and
 * PackageInstallerHelper.installPackageReflect on SDK 25 and below. Requests queued through
 * executeInstall and uninstallAsync share one single-thread executor, so they run one at a time in
 * submission order, and each reports start and finish to the one InstallListener. Install requests
 * stay in runningTasks from queuing until their runner finishes, which getPendingInstallList
 * reads. Most paths report 1 for success and -1 for failure. init must run first, since it creates
 * the executor and stores the context and PackageManager that the other methods use.
 */
package app.installer;

import aidl.PackageDeleteObserver;
import aidl.PackageInstallObserver;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.util.ArrayMap;

import app.evralin.EngineConstants;
import app.notify.DebugLog;
import app.notify.MultiUserUtils;
import app.notify.PackageHelper;
import async.PendingResult;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class PackageInstallManager
{
	public Context context;

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static PackageInstallManager instance;

	public PackageInstallerHelper installer = new PackageInstallerHelper();

	public PackageManager packageManager;
	/**
	 * Found by reflection in init; stays null if the PackageManager class has no matching
	 * deletePackage overload.
	 */
	public Method deleteMethod;
	public DeleteCallback deleteCallback;

	/**
	 * Maps a package name to its install path; popPendingPackage reads and removes entries under a
	 * lock on this map.
	 */
	public ArrayMap<String, String> pendingPackages = new ArrayMap<String, String>();

	/**
	 * Single worker with an unbounded queue, so install and uninstall tasks never overlap and
	 * queued ones wait behind a blocking uninstall.
	 */
	public ThreadPoolExecutor executor;

	public InstallListener listener;

	/**
	 * Keyed by the string given to executeInstall; an entry exists from queuing until its runner
	 * finishes, so it covers both waiting and running tasks.
	 */
	public ConcurrentHashMap<String, InstallRunner> runningTasks = new ConcurrentHashMap<String, InstallRunner>();

	public static PackageInstallManager getInstance()
	{
		if (instance == null)
		{
			instance = new PackageInstallManager();
		}
		return instance;
	}

	/**
	 * Must be called before the queueing, install and delete methods, which otherwise hit a null
	 * executor, context or deleteMethod.
	 */
	public void init(Context pContext)
	{
		executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>());

		this.context = pContext;

		this.packageManager = context.getPackageManager();

		deleteCallback = new DeleteCallback();
	
		Class<?>[] types = new Class[] { String.class, PackageDeleteObserver.class, int.class };

		try
		{
			// A missing method is only printed, leaving deleteMethod null so invokeDeletePackage
			// throws NullPointerException later.
			deleteMethod = packageManager.getClass().getMethod("deletePackage", types);
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Pipes a pm install -r command into a su shell, then exits the shell. The outcome is only
	 * logged, never returned or passed to the listener.
	 */
	public void installAsRoot(String path)
	{
		DataOutputStream dos = null;
		BufferedReader br = null;
		Process process = null;
		String result = "";
		boolean isSuccessful = false;
		try
		{
			process = Runtime.getRuntime().exec("su");
			dos = new DataOutputStream(process.getOutputStream());
			// quote the path so the shell takes it as a single argument
			String quotedPath = "'" + String.valueOf(path).replace("'", "'\\''") + "'";
			// For the path a'b, quotedPath is 'a'\''b', which the shell reads back as the single
			// argument a'b.
			String cmd = "pm install -r " + quotedPath + "\n";
			dos.write(cmd.getBytes(Charset.forName("utf-8")));
			dos.flush();
			dos.writeBytes("exit\n");
			dos.flush();
			// The shell has received exit, so waitFor returns once pm is done; only stderr is read
			// afterwards.
			process.waitFor();
			br = new BufferedReader(new InputStreamReader(process.getErrorStream()));
			String line;
			while ((line = br.readLine()) != null)
			{
				if (EngineConstants.enabled)
				{
					DebugLog.debug("exvmosR", "line " + line);
				}
				result += line;
			}
			// Success means no stderr line contains "Failure"; an exception anywhere leaves
			// isSuccessful false.
			isSuccessful = !result.contains("Failure");
		} catch (Exception e)
		{
			if (EngineConstants.enabled)
			{
				DebugLog.debug("exvmosR", e.getMessage());
			}
		} finally
		{
			try
			{
				if (dos != null)
				{
					dos.close();
				}
				if (br != null)
				{
					br.close();
				}
				if (process != null)
				{
					process.getInputStream().close();
				}
			} catch (IOException e)
			{
				if (EngineConstants.enabled)
				{
					DebugLog.debug("exvmosR", e.getMessage());
				}
			}
			if (process != null)
			{
				process.destroy();
			}
		}
		if (EngineConstants.enabled)
		{
			DebugLog.debug("exvmosR", "result " + isSuccessful);
		}
	}

	/**
	 * Listens for added and removed packages with the package data scheme; the receiver only logs
	 * added names.
	 */
	public void registerPackageReceiver()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addDataScheme("package");
		BroadcastReceiver receiver = new PackageAddedReceiver();
		context.registerReceiver(receiver, intentFilter);
	}

	public final void installFromPath(String filePath) throws IllegalArgumentException, IOException
	{
		installFile(new File(filePath));
	}

	/**
	 * Throws IllegalArgumentException when the file is absent. Newer SDKs stream the file into
	 * PackageInstallerHelper.installApk and report through the status intent; older ones pass a
	 * file Uri and let InstallCallback report.
	 */
	public final void installFile(final File file) throws IllegalArgumentException, IOException
	{
		if (!file.exists())
		{
			throw new IllegalArgumentException();
		}

		if (Build.VERSION.SDK_INT > 25)
		{
			installer.installApk(context, new FileInputStream(file), new IntentCallback()
			{

				@Override
				public void onIntentReceived(Intent intent)
				{
					try
					{
						// A missing status extra counts as STATUS_FAILURE. STATUS_SUCCESS becomes
						// 1 and STATUS_FAILURE becomes -1; any other status, such as
						// STATUS_PENDING_USER_ACTION, reaches the listener unchanged. Nothing is
						// reported when no listener is set.
						int result = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
						if (listener != null)
						{
							if (result != PackageInstaller.STATUS_SUCCESS)
							{
								if (PackageInstaller.STATUS_FAILURE == result)
								{
									result = -1;
								}
							} else
							{
								result = 1;
							}
							listener.onInstallFinished(result, file.getAbsolutePath());
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		} else
		{
			Uri uri = Uri.fromFile(file);
			// InstallCallback gets the result and looks up the path in pendingPackages, so the
			// listener sees a null path if no entry was stored for the name.
			installer.installPackageReflect(context, uri, new InstallCallback());
		}
	}

	/**
	 * Calls the reflected deletePackage with flags 0; DeleteCallback discards the result.
	 */
	public void invokeDeletePackage(String packageName)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
	{
		deleteMethod.invoke(packageManager, packageName, deleteCallback, 0);
	}

	/**
	 * Blocks the calling thread until uninstallAndWait has a result.
	 */
	@SuppressLint("MissingPermission")
	public final int uninstallPackage(String packageName, int userId)
	{
		return uninstallAndWait(packageName, userId);
	}

	/**
	 * The request is silently dropped once the executor is shut down.
	 */
	public void uninstallAsync(String packageName, int userId)
	{
		if (!executor.isShutdown())
		{
			UninstallRunner runner = new UninstallRunner(packageName, userId);
			executor.execute(runner);
		}
	}

	/**
	 * Dropped without any callback if the executor is shut down.
	 */
	public void executeInstall(String packageName)
	{
		if (!executor.isShutdown())
		{
			InstallRunner runner = new InstallRunner(packageName);
			// A second request for the same name replaces the first runner in the map. A runner
			// removes the entry only while it is still the one mapped to the name.
			runningTasks.put(packageName, runner);
			if (EngineConstants.enabled)
			{
				DebugLog.debug("exvmosR", " executeInstall put " + packageName + " mRunningTask "
						+ runningTasks);
			}
			executor.execute(runner);
		}
	}

	/**
	 * Runs one queued install: notifies the listener, runs pm on the stored string, reports the 1
	 * or -1 result, then leaves runningTasks.
	 */
	public class InstallRunner implements Runnable
	{
		public String packageName;

		public InstallRunner(String packageName)
		{
			this.packageName = packageName;
		}

		@Override
		public void run()
		{
			try
			{
				if (EngineConstants.enabled)
				{
					DebugLog.debug("exvmosR", "InstallRunner " + packageName);
				}

				if (listener != null)
				{
					listener.onInstallStart(packageName);
				}

				// The stored string is used as the package path for pm.
				int result = runPmInstall(packageName);

				if (listener != null)
				{
					listener.onInstallFinished(result, packageName);
				}
				// Skipped when anything above throws, in which case the name stays in runningTasks
				// and in getPendingInstallList.
				runningTasks.remove(packageName, this);
				if (EngineConstants.enabled)
				{
					DebugLog.debug("exvmosR", packageName + " executeInstall remove " + runningTasks);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs one queued uninstall for a given user, occupying the shared worker until
	 * uninstallAndWait returns.
	 */
	public class UninstallRunner implements Runnable
	{
		public String packageName;
		public int userId;

		public UninstallRunner(String packageName, int userId)
		{
			this.packageName = packageName;
			this.userId = userId;
		}

		@Override
		public void run()
		{
			try
			{
				if (listener != null)
				{
					listener.onUninstallStart(packageName);
				}

				// Blocks until the uninstall broadcast arrives or awaitValue gives up.
				int result = uninstallPackage(packageName, userId);
				if (listener != null)
				{
					listener.onUninstallFinished(result, packageName);
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts a PackageInstaller uninstall and waits for its result broadcast. The receiver is
	 * registered for the target user before the uninstall begins, so an early broadcast is not
	 * missed. It is unregistered on both the normal and the no-installer paths.
	 */
	@SuppressLint("MissingPermission")
	public final int uninstallAndWait(String packageName, int userId)
	{
		final PendingResult<Integer> result = new PendingResult<>();
		UninstallResultReceiver broadcastReceiver = new UninstallResultReceiver(packageName);
		MultiUserUtils.registerReceiverAsUser(context, broadcastReceiver, broadcastReceiver.intentFilter, userId, null);

		PackageManager pm = context.getPackageManager();
		PackageInstaller packageInstaller = PackageHelper.getPackageInstaller(pm, context, userId);
		// No installer for this user means the uninstall can't start; -1 is returned right away.
		if (packageInstaller == null) {
			context.unregisterReceiver(broadcastReceiver);
			return -1;
		}
		final ApplicationInfo info = PackageHelper.getApplicationInfo(pm, packageName, 8192, userId);
		// ApplicationInfo is looked up before the uninstall, while the package still exists, so
		// the callback can check its files afterwards.
		broadcastReceiver.setCallback((intent) -> {
			checkUninstallResult(info, userId, packageName, result, intent);
		});

		Intent intent = new Intent(context, UninstallResultReceiver.class);
		// The explicit intent targets UninstallResultReceiver. FLAG_MUTABLE lets the installer add
		// its result extras to the broadcast.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		packageInstaller.uninstall(packageName, pendingIntent.getIntentSender());
		// The value is what checkUninstallResult sets, or what awaitValue yields with 25_000 and
		// the -1 fallback when nothing is set.
		int returnCode = result.awaitValue(25_000, -1);
		context.unregisterReceiver(broadcastReceiver);
		return returnCode;
	}
	
	/**
	 * Turns an uninstall broadcast into 1 or -1 and stores it in the shared PendingResult that
	 * uninstallAndWait is waiting on.
	 */
	public static void checkUninstallResult(ApplicationInfo info, int userId, String packageName, PendingResult<Integer> result, Intent intent) {
		int returnCode = -1;
		try {
			// With no ApplicationInfo or a specific user, success means the broadcast's data names
			// this package: package:com.a gives com.a, so it matches com.a. A null data string
			// throws, is caught, and -1 is kept.
			if (info == null || userId != -1) {
				if (!packageName.equals(intent.getDataString().replace("package:", ""))) {
					returnCode = -1;
				} else {
					returnCode = 1;
				}				
			} else if (!new File(info.nativeLibraryDir).exists()) {
				returnCode = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		result.setValue(returnCode);
	}

	/**
	 * Observer handed to the reflected deletePackage; it ignores the reported result.
	 */
	public class DeleteCallback extends PackageDeleteObserver.PackageDeleteObserverStub
	{

		@Override
		public void onResult(String packageName, int returnCode) throws RemoteException
		{
		}
	}

	/**
	 * Receives start and finish events from every route. Results are mostly 1 or -1, but
	 * installFile and InstallCallback can pass other codes through.
	 */
	public interface InstallListener
	{
		void onUninstallFinished(int result, String packageName);

		void onInstallFinished(int result, String packageName);

		void onInstallStart(String packageName);

		void onUninstallStart(String packageName);
	}

	/**
	 * The path goes to pm as one argv element with no shell, so spaces in it stay intact. -r
	 * replaces an installed app and -d allows a version downgrade.
	 */
	public final int runPmInstall(String packagePath)
	{
		String cmd = "/system/bin/pm install -r -d " + packagePath;
		if (EngineConstants.enabled)
		{
			DebugLog.debug("exvmosR", "cmd------------- " + cmd);
		}
		// cmd above is only used for logging.
		return runInstallCommand(new String[] { "/system/bin/pm", "install", "-r", "-d", packagePath });
	}

	/**
	 * Runs pm through sh -c with the path single-quoted, so shell syntax in the path stays
	 * literal. The output is only logged and nothing is returned.
	 */
	public final void installViaPm(String packagePath)
	{
		String cmd = "pm install -r -d -i packageName --user 0 "
				+ "'" + String.valueOf(packagePath).replace("'", "'\\''") + "'";
		if (EngineConstants.enabled)
		{
			DebugLog.debug("exvmosR", "installByPmCmd " + cmd);
		}
		String[] strArr = { "/system/bin/sh", "-c", cmd };
		try
		{
			// A non-zero exit or empty output surfaces as IOException, which is printed and
			// dropped here.
			List<String> results = execCommand(strArr, Integer.MAX_VALUE);
			for (String line : results)
			{
				if (EngineConstants.enabled)
				{
					DebugLog.debug("exvmosR", "installByPmCmd line " + line);
				}
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reports installs made on the older SDK route, mapping the package name back to its file path
	 * through pendingPackages.
	 */
	public class InstallCallback extends PackageInstallObserver.PackageInstallObserverStub
	{
		@Override
		public void packageInstalled(String packageName, int returnCode) throws RemoteException
		{
			// Returns null when no path was stored for this package name, and the listener still
			// gets that null.
			String installedPath = popPendingPackage(packageName);

			if (installedPath == null && EngineConstants.enabled)
			{
				DebugLog.debug("exvmosR", "may be lost by a mistake");
			}
			if (listener != null)
			{
				listener.onInstallFinished(returnCode, installedPath);
			}
			if (EngineConstants.enabled)
			{
				DebugLog.debug("exvmosR", "packageInstalled " + installedPath + " returnCode " + returnCode);
			}
		}
	}

	public void setListener(InstallListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Reacts only to ACTION_PACKAGE_ADDED by logging the package name; removal broadcasts do
	 * nothing.
	 */
	public class PackageAddedReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			PackageManager pm = context.getPackageManager();
			// The scheme-specific part of package:com.a is com.a.
			if (action.equals(Intent.ACTION_PACKAGE_ADDED))
			{
				Uri data = intent.getData();
				if (data == null)
				{
					return;
				}

				String packageName = data.getSchemeSpecificPart();
				if (packageName == null)
				{
					return;
				}
				if (EngineConstants.enabled)
				{
					DebugLog.debug("exvmosR", "InstallBroadcastReceiver packageName:" + packageName);
				}
			}

		}

	}

	/**
	 * Returns the stored path and removes its entry in one locked step, so two callers can't both
	 * claim the same path; gives null if the name is absent.
	 */
	public final String popPendingPackage(String packageName)
	{
		String installedPath;
		synchronized (pendingPackages)
		{
			if (EngineConstants.enabled)
			{
				DebugLog.debug("exvmosR", "findAndRemoveIntallPkgFromList " + packageName + " in "
						+ pendingPackages);
			}
			installedPath = pendingPackages.get(packageName);
			if (installedPath != null)
			{
				pendingPackages.remove(packageName);
			}
		}

		if (EngineConstants.enabled)
		{
			DebugLog.debug("exvmosR", " find " + packageName + " as  " + installedPath
					+ ",remove from " + pendingPackages);
		}
		return installedPath;
	}

	public Process execProcess(String[] args) throws IOException
	{

		return Runtime.getRuntime().exec(args);
	}

	/**
	 * Runs the command without a shell and collects stdout lines, lowercased and trimmed. Throws
	 * IOException on a non-zero exit, on empty output, or when interrupted.
	 */
	public List<String> execCommand(String[] strCommand, final int counts) throws IOException
	{
		Process process = null;
		List<String> results = new ArrayList<String>(20);

		InputStream errorStream = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		BufferedReader br = null;
		try
		{
			process = execProcess(strCommand);
			inputStream = process.getInputStream();
			outputStream = process.getOutputStream();
			errorStream = process.getErrorStream();
			br = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			// readLine runs before the size check, so once counts lines are collected one more
			// line is read and discarded, and the rest of stdout is left unread. Output "Success"
			// gives the list ["success"].
			while ((line = br.readLine()) != null && results.size() < counts)
			{
				results.add(line.toLowerCase().trim());
			}
			process.waitFor();
			// The exit value is checked before the line count, so a failing command with output
			// still throws.
			if (process.exitValue() != 0)
			{
				throw new IOException("Command line returned OS error code '" + process.exitValue()
						+ "' for command " + Arrays.asList(strCommand));
			} else if (results.size() == 0)
			{
				throw new IOException(
						"Command line did not return any info for command " + Arrays.asList(strCommand));
			}
		} catch (InterruptedException e)
		{
			// Interruption is rethrown as IOException, so callers handle a single exception type.
			throw new IOException(
					"Command line threw an InterruptedException '" + e.getMessage() + "' for command "
							+ Arrays.asList(strCommand));
		} finally
		{
			try
			{
				// 关闭
				if (inputStream != null)
					inputStream.close();
				if (outputStream != null)
					outputStream.close();
				if (errorStream != null)
					errorStream.close();
				if (br != null)
					br.close();
			} catch (IOException ignore)
			{
			}
			if (process != null)
			{
				process.destroy();
			}
		}
		return results;

	}
	
	/**
	 * Splits the string on whitespace into argv: "pm install -r a.apk" gives four elements. A path
	 * containing spaces would therefore become several arguments.
	 */
	public final int runInstallCommand(String packagePath)
	{
		StringTokenizer tokenizer = new StringTokenizer(packagePath);
		String[] command = new String[tokenizer.countTokens()];
		for (int i = 0; tokenizer.hasMoreTokens(); i++)
		{
			command[i] = tokenizer.nextToken();
		}
		return runInstallCommand(command);
	}

	/**
	 * Runs the command directly with a 90 second watchdog. It returns 1 only when the concatenated
	 * stdout is exactly "Success", and -1 otherwise, on timeout, or on any IOException.
	 */
	private final int runInstallCommand(String[] command)
	{
		Runtime runtime = Runtime.getRuntime();  
        Process proc = null;
        Timer timer = null;
		try
		{
			// Exec without a shell, so no quoting or expansion applies to the arguments.
			proc = runtime.exec(command);
			InputStream errorStream = proc.getErrorStream();
			InputStream inputStream = proc.getInputStream();
			
			BufferedReader result = new BufferedReader(new InputStreamReader(inputStream));    
	        String line = "";  
	        String read = "";
	        String error = "";
	        
	        if (EngineConstants.enabled) {
	        	DebugLog.debug("exvmosRexe","read-------- " + error);
	        }
	        timer = new Timer();
	        // closes the streams if the command does not finish in time
	        timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					if (EngineConstants.enabled) {
						DebugLog.debug("exvmosRexe","timeout--------to close " );
					}
					try {
						if (errorStream != null) {
							errorStream.close();
						}
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (Exception e) {
					    e.printStackTrace();
					}
				}
			}, 90 * 1000);
	        
	        // If the timer closes the streams first, readLine throws IOException, which reaches
	        // the catch below and yields -1.
	        while ((line = result.readLine()) != null) {  
	        	if (EngineConstants.enabled) {
	        		DebugLog.debug("exvmosRexe","nor-------- " + line);
	        	}
                read = read + line;
            }  
	        
	        if (EngineConstants.enabled) {
	        	DebugLog.debug("exvmosRexe","result-------- " + read);
	        }
	        
	        // stderr is read only after stdout ends; it is collected for logging and does not
	        // affect the result.
	        result = new BufferedReader(new InputStreamReader(errorStream)); 
	        while ((line = result.readLine()) != null) {  
	        	if (EngineConstants.enabled) {
	        		DebugLog.debug("exvmosRexe","err-------- " + line);
	        	}
                error = error + line;
            }  
	        
	        if (EngineConstants.enabled) {
	        	DebugLog.debug("exvmosRexe","error-------- " + error);
	        }
	        
	        // Cancelling here stops the watchdog from closing streams after a normal finish; the
	        // IOException path cancels it too.
	        timer.cancel();
	        
	        // Lines are joined without separators, so any stdout line besides "Success" makes the
	        // strings differ and gives -1.
	        if (read.equals("Success")) {
	        	if (EngineConstants.enabled) {
	        		DebugLog.debug("exvmosRexe","install: Success");
	        	}
	        	return 1;
	        } else {
	        	if (EngineConstants.enabled) {
	        		DebugLog.debug("exvmosRexe","install: error " + error);
	        	}
				return -1;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			if (EngineConstants.enabled) {
				DebugLog.debug("exvmosRexe","except--------wait too long time " );
			}
			if (timer != null) {
				timer.cancel();
			}
		} finally
		{
			if (proc != null)
			{
				try
				{
					proc.getOutputStream().close();
					proc.getInputStream().close();
					proc.getErrorStream().close();
				} catch (IOException e)
				{
				}
				proc.destroy();
			}
		}
        
		// Reached only through the IOException path.
		return -1;
	}

	/**
	 * Builds a JSON array of the strings in runningTasks, queued or running. A task named a.apk
	 * gives ["a.apk"]. Order follows ConcurrentHashMap iteration rather than queue order, and with
	 * no tasks the result is [].
	 */
	public String getPendingInstallList()
	{
		JSONArray pendingInstallList = new JSONArray();
		Collection<InstallRunner> values = runningTasks.values();

		Iterator<InstallRunner> iterator = values.iterator();
		while (iterator.hasNext())
		{
			InstallRunner next = iterator.next();
			pendingInstallList.put(next.packageName);
			if (EngineConstants.enabled)
			{
				DebugLog.debug("exvmosR", "pendingInstallList fileParcel " + next.packageName);
			}
		}

		if (EngineConstants.enabled)
		{
			DebugLog.debug("exvmosR", "pendingInstallList " + pendingInstallList.toString());
		}
		return pendingInstallList.toString();
	}
}
