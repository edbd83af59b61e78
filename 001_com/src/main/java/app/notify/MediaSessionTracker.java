package app.notify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;

import com.galtator.evralin.ArgsParcel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.telnemex.ExTelneMexClient;
import app.telnemex.TelneMex;

/**
 * Tracks one media session per package and pushes its metadata and playback state as JSON through
 * ExTelneMexClient. The static members hold the one shared session listener and the current
 * package-to-tracker map.
 */
@SuppressLint("NewApi")
public class MediaSessionTracker {
	

    /**
     * Metadata handling runs here, one task at a time and in submission order. Each tracker
     * writes its own cover file, and this single thread keeps those writes from overlapping.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    
    public static MediaSessionManager.OnActiveSessionsChangedListener sessionListener;
    
    /**
     * Keyed by package name. It is null until the first session change arrives, and each change
     * replaces the whole map.
     */
    public static Map<String,MediaSessionTracker> trackers ;
    
    public static String cacheDir;
    
    public MediaController controller ;
    
    public MediaController previousController;
    
    public MediaController.Callback callback;

	public String title = "";

	public String artist = "";

	public String album = "";

	public long position;

	public boolean playing;

	public String iconPath = "";

	public long duration;

 

    /**
     * Keeps the callback on at most two controllers, the current and the previous one. Passing the
     * current controller again does nothing, so the callback is not registered twice.
     */
    public final void switchController(MediaController controller) {
        if (controller == this.controller) {
            return;
        }
        // The controller falling out of the two-slot history loses the callback, unless it is the
        // one being switched to.
        if (previousController != null && previousController != controller) {
            previousController.unregisterCallback(callback);
        }
        this.previousController = this.controller;
        this.controller = controller;
        controller.registerCallback(callback);
    }
    
    /**
     * Relies on controller being non-null, which the constructor guarantees.
     */
    public void release(){
    	controller.unregisterCallback(callback);
    	if(previousController!=null){
    		previousController.unregisterCallback(callback);
    	}
    }
    
    
    /**
     * Does nothing when the system property disables the feature. The listener is registered only
     * once; repeat calls only refresh cacheDir.
     */
    public static void startMonitoring(Context context){
    	
    	
    	if(!isEnabled()){
    		
    		return;
    	}
    	
    	// Set before the listener exists, because saveCover builds its file from this directory.
    	cacheDir=context.getCacheDir().getAbsolutePath();
    	
    	
    	MediaSessionManager sessionManager = (MediaSessionManager)  context.getSystemService(Context.MEDIA_SESSION_SERVICE);
    	
    	if(sessionListener==null){
    		
    		sessionListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
    			@Override
    			public void onActiveSessionsChanged(List<MediaController> list) {
    				
    				try {
    					
    					// Built fresh from the active list. Trackers for packages still active are
    					// taken out of the old map, so afterwards the old map holds only the
    					// vanished packages.
    					Map<String,MediaSessionTracker> nodes = new HashMap<String,MediaSessionTracker>();
    					
    					Map<String,MediaSessionTracker> trackers = getTrackers();
    					
    					for (MediaController c: list) {
    						
    						
    						MediaSessionTracker mediaSessionTracker = trackers != null ? trackers.remove(c.getPackageName()) : null;
    						
    						MediaSessionTracker tracker =  null;
    						
    						if(mediaSessionTracker==null){
    							
    							tracker = new  MediaSessionTracker(c);
    							
    						}else{
    							
    							tracker=mediaSessionTracker;
    							// A reused tracker moves its callback onto the new controller
    							// object for the same package.
    							updateController(tracker,c);
    						}
    						
    						nodes.put(c.getPackageName(),tracker);
    						
    						
    					}
    					
    					
    					// sessions that are no longer active
    					if(trackers!=null&&trackers.size()>0){
    						
    						Set<Map.Entry<String, MediaSessionTracker>> entrySet = trackers.entrySet();
    						
    						for(Map.Entry<String,MediaSessionTracker> entry:entrySet){
    							
    							MediaSessionTracker value = entry.getValue();
    							
    							// Unregisters callbacks of packages missing from the new list
    							// before the old map is dropped.
    							value.release();
    						}
    					}
    					

    					// The map is swapped only after the whole list has been processed.
    					setTrackers(nodes);
    					
    				} catch (Exception e) {
    					
    					e.printStackTrace();
    				}
    				
    			}
    		};
    		// With a null notification-listener component, the caller needs the
    		// MEDIA_CONTENT_CONTROL permission.
    		sessionManager.addOnActiveSessionsChangedListener(sessionListener, null);
    	}
    	
    	
    	

    }
    
    
    /**
     * Releases every tracker, but only when a listener was registered.
     */
    public static void stopMonitoring(Context context){
    	
    	
    	if(!isEnabled()){
    		
    		return;
    	}
    	
    	if(sessionListener!=null){
    		
    		
    		MediaSessionManager sessionManager = (MediaSessionManager)  context.getSystemService(Context.MEDIA_SESSION_SERVICE);
    		
    		sessionManager.removeOnActiveSessionsChangedListener(sessionListener);
    		// Cleared so that a later startMonitoring registers again.
    		sessionListener=null;
    		
    		
    		if(trackers!=null&&trackers.size()>0){
    			
    			Set<Map.Entry<String,MediaSessionTracker>> entrySet = trackers.entrySet();
    			for(Map.Entry<String,MediaSessionTracker>entry:entrySet){
    				
    				MediaSessionTracker value = entry.getValue();
    				
    				value.release();
    			}
    		}
    		
    	}
    	
    	
    }

	public static Map setTrackers(Map<String, MediaSessionTracker> nodes) {
		trackers=nodes;
		return nodes;
	}

	public static void updateController(MediaSessionTracker tracker, MediaController c) {
		
		tracker.switchController(c);
		
	}

	public static Map  getTrackers() {
		return trackers ;
	}
	
	/**
	 * The callback is registered at once; c must be non-null.
	 */
	public MediaSessionTracker(MediaController c) {
		
		callback = new MediaController.Callback() {


	        @Override
	        public void onPlaybackStateChanged(final PlaybackState state) {
	        	
	        	// A null state is ignored. Any state other than STATE_PLAYING, such as paused or
	        	// buffering, reports not playing.
	        	if(state==null)return;
	        	
	        	boolean playing = false ;
	        	
	        	if(state.getState()==PlaybackState.STATE_PLAYING){
	        		playing = true ;
	        	}
	        	synchronized (MediaSessionTracker.this) {
	        	setPosition(MediaSessionTracker.this, state.getPosition());
	        	setPlaying(MediaSessionTracker.this, playing);
	        	
	        	// Sent directly on the callback thread, not through the executor.
	        	pushState(MediaSessionTracker.this, true);
	        	}
	        }

	        @Override
	        public void onMetadataChanged(final MediaMetadata metadata) {
                if (metadata == null){
                	return;
                }
	        	
                // Bitmap encoding and the file write stay off the callback thread.
                executor.execute(new Runnable() {
					
					@Override
					public void run() {
						String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
	                    String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
	                    String album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);

	                    synchronized (MediaSessionTracker.this) {
	                    // Cleared first, so a track without art does not report the previous
	                    // cover. Only a successful saveCover sets it again.
	                    setIconPath(MediaSessionTracker.this, "");
	                    
	                    
	                	// The first non-null image wins, in this order: display icon, album art,
	                	// art.
	                	Bitmap srcBitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);
                        
                        if (srcBitmap == null) {
                            srcBitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
                        }
                        if (srcBitmap == null) {
                            srcBitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
                        }
                        if(srcBitmap!=null){
                        	
                        	saveCover(srcBitmap,"mediaCache_" + controller.getPackageName() + ".png");
                        	
                        }
                        

                        // MediaMetadata.getLong returns 0 when the duration key is absent.
                        setDuration(MediaSessionTracker.this, metadata.getLong(MediaMetadata.METADATA_KEY_DURATION));
                        setTitle(MediaSessionTracker.this, title);
                        setArtist(MediaSessionTracker.this, artist);
                        setAlbum(MediaSessionTracker.this, album);
                        

                        // false marks a metadata push, as opposed to a playback-state push.
                        pushState(MediaSessionTracker.this, false);
	                    }
					}
				});

	           
	        }
	    };
	    
		this.controller = c ;
		 
		c.registerCallback(callback);
	}



	// Writes the cover as PNG into the cache directory and remembers its path.
	private void saveCover(Bitmap srcBitmap, String filename) {
		   BufferedOutputStream bos=null;
		    try {
		        final File file = new File(getCacheDir(), filename);
				if(!file.getParentFile().exists()){
					file.getParentFile().mkdirs();
				}
		        bos = new BufferedOutputStream(new FileOutputStream(file));
				// PNG is lossless, so the quality value 90 is ignored.
				srcBitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
				// Recorded only after compress is called. A FileNotFoundException leaves the empty
				// path the caller set.
				setIconPath(this, file.getAbsolutePath());
				srcBitmap.recycle();
               
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
               StreamUtils.closeQuietly(bos);
            }
	}


	public static boolean isEnabled() {
		// A missing property defaults to "1", so the feature is on unless the property holds
		// another value.
		return "1".equals(TelneMex.getSystemProperty("sdk.media.session.event", "1"));
	}


	public static void pushState(MediaSessionTracker tracker, boolean b) {
		tracker.sendState(b);
	}


	/**
	 * Each push carries the full snapshot. b is sent as isStateChanged. Failures are printed and
	 * the push is dropped.
	 */
	public final void sendState(boolean b) {
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("package_name",controller.getPackageName());
			jsonObject.put("isPlay",playing);
	        jsonObject.put("title",title);
	        jsonObject.put("artistName",artist);
	        jsonObject.put("albumName",album);
	        jsonObject.put("position",position);
	        jsonObject.put("duration",duration);
	        jsonObject.put("display_icon",iconPath);
	        jsonObject.put("isStateChanged", b);
			
			ArgsParcel argsParcel = new ArgsParcel(6, jsonObject.toString());
			
			ExTelneMexClient.getInstance().sendParcel(20, argsParcel);

		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
	}




	public static String setTitle(MediaSessionTracker tracker, String title) {
		tracker.title = title;
		return title;
	}

	public static String setArtist(MediaSessionTracker tracker, String artist) {
		tracker.artist = artist;
		return artist;
	}

	public static String setAlbum(MediaSessionTracker tracker, String album) {
		tracker.album = album;
		return album;
	}

	public static boolean setPlaying(MediaSessionTracker tracker, boolean playing) {
		tracker.playing = playing;
		return playing;
	}

	public static String setIconPath(MediaSessionTracker tracker, String absolutePath) {
		tracker.iconPath = absolutePath;
		return absolutePath;
	}

	public static long setDuration(MediaSessionTracker tracker, long duration) {
		tracker.duration = duration;
		return duration;
	}
	
	public static long setPosition(MediaSessionTracker tracker, long position) {
		tracker.position = position;
		return position;
	}


	public static ExecutorService getExecutor() {
		return executor;
	}


	public static String getCacheDir() {
		return cacheDir;
	}


}
