/*
 * Plays vibrations on a dedicated HandlerThread so the calling thread never blocks on the
 * Vibrator. InitVibrator must run first, because it fills the two statics that every other method
 * checks. Callers that pass a "prefix:duration" string go through RefVibrator. It queues the
 * duration text as a Message, and the handler throttles these requests to one per 100 ms. The
 * vibrator overloads post Runnables to the same thread. They use VibrationEffect on API 26 and
 * above and the older vibrate calls below that. The handler does no throttling for these.
 */
package com.galtator.core.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibratorManagerUtil
{
    public static Vibrator vibratorService;
    public static Handler handler;

    /**
     * Calling this again replaces both statics and starts another thread, and the earlier thread
     * keeps running.
     */
    public static void InitVibrator(Context context)
    {
        vibratorService = (Vibrator)context.getSystemService("vibrator");
        HandlerThread thread = new HandlerThread("VibratorThread");
        thread.start();
        handler = new Handler(thread.getLooper(), new Handler.Callback()
        {
            // Time of the last accepted string-driven vibration, kept inside the callback so only
            // messages from RefVibrator are throttled.
            public long lastVibrateTime = 0;

            @Override
            public boolean handleMessage(Message msg)
            {
                long duration = 0;
                String TimeDuration = (String)msg.obj;
                if (TimeDuration != null)
                {
                    if (vibratorService != null)
                    {
                        // Parsing happens on the handler thread, so non-numeric text throws there
                        // rather than in RefVibrator.
                        duration = Long.parseLong(TimeDuration);
                        // The first message only seeds the timestamp and does not vibrate. For
                        // example, a message at 1000 ms sets 1000 and gives a gap of 0. A second
                        // message at 1150 ms gives a gap of 150, which is over 100, so it
                        // vibrates.
                        if (lastVibrateTime == 0)
                            lastVibrateTime = System.currentTimeMillis();

                        if (System.currentTimeMillis() - lastVibrateTime > 100 && duration > 0)
                        {
                            lastVibrateTime = System.currentTimeMillis();
                            // As a pattern the array means no delay, 0 ms on, 0 ms off, then
                            // duration ms on. A repeat index of -1 plays it once.
                            vibratorService.vibrate(new long[]{0L, 0L, 0L, duration}, -1);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Expects text with a colon and queues whatever sits between the first and second colon. For
     * example, "vib:200" sends "200". Text with no colon makes split return one element, so
     * reading index 1 throws.
     */
    public static void RefVibrator(String info)
    {
        if (info != null)
        {
            String[] split = info.split(":");
            if (split[1] != null)
            {
                if (handler != null)
                {
                    Message msg = new Message();
                    msg.obj = split[1];
                    if (handler != null)
                    {
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * Both arrays go straight to createWaveform, so they must meet its rules on matching lengths
     * and amplitude range. Below API 26 the amplitudes are not used.
     */
    public static void vibrator(final long[] durations, final int[] amplitudes, final int repeat)
    {
        if (vibratorService != null)
        {
            if (handler != null)
            {
                handler.post(new Runnable() {
                @Override
                public void run()
                {
                    if (Build.VERSION.SDK_INT >= 26)
                    {
                        VibrationEffect effect = VibrationEffect.createWaveform(durations, amplitudes, -1);
                        vibratorService.vibrate(effect);
                    }
                    else
                    {
                        vibratorService.vibrate(durations, -1);
                    }
                }
                });
            }
        }
    }

    /**
     * Queues a single pulse. Below API 26 the amplitude cannot be applied, so only the duration is
     * used.
     */
    public static void vibrator(final long duration, final int amplitude)
    {
        if (vibratorService != null)
        {
            if (handler != null)
            {
                handler.post(new Runnable() {
                @Override
                public void run()
                {
                    if (Build.VERSION.SDK_INT >= 26)
                    {
                        VibrationEffect effect = VibrationEffect.createOneShot(duration, amplitude);
                        vibratorService.vibrate(effect);
                    }
                    else
                    {
                        vibratorService.vibrate(duration);
                    }
                }
                });
            }
        }
    }
}
