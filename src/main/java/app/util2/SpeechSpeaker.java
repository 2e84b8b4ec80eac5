/*
 * Wraps the platform text-to-speech engine and starts it lazily. start speaks at once when the
 * engine is ready. Otherwise it shuts down any old engine, stores the text and creates a new
 * engine with this object as its init listener. onInit sets US English and, on success, marks the
 * engine ready and speaks the stored text. On any failure it may show a toast and tears everything
 * down via stop.
 */
package app.util2;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import app.util.AppUtils;

import java.util.Locale;

public class SpeechSpeaker implements TextToSpeech.OnInitListener {
    public Context context;
    public TextToSpeech tts;
    public String pendingText;
    public boolean ready = false;
    public boolean showErrors = false;
    public SpeechSpeaker(Context context) {
        this.context = context;
        tts = null;
        ready = false;
        pendingText = null;
    }
    /**
     * Does nothing until onInit sets ready; QUEUE_FLUSH drops speech still in progress so the
     * newest text plays at once.
     */
    public synchronized void speak(String s) {
        if (tts==null) return;
        if (!ready) return;
        if (s==null) return;
        tts.speak(s, TextToSpeech.QUEUE_FLUSH, null);
    }
    // speaks at once if the engine is ready, otherwise starts it and speaks the text when initialized
    public synchronized void start(String s, boolean errors) {
        if (ready) {
            speak(s);
            return;
        }
        synchronized (this) {
            // Any previous engine is released and ready is cleared before a new engine is created,
            // so each instance keeps one engine.
            stop();
            pendingText = s;
            showErrors = errors;
            tts = new TextToSpeech(context, this);
        }
    }
    public synchronized void stop() {
        showErrors = false;
        ready = false;
        pendingText = null;
        if (tts==null) return;
        tts.stop();
        tts.shutdown();
        tts = null;
    }
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // tts is null here if stop ran between engine creation and this callback.
            if (tts==null) return;
            int result = tts.setLanguage(Locale.US);
            // Missing data or an unsupported language leaves ready false and falls through to
            // stop. The toasts appear only when start was called with errors true.
            if (result==TextToSpeech.LANG_MISSING_DATA ||
                result==TextToSpeech.LANG_NOT_SUPPORTED) {

                if (result==TextToSpeech.LANG_NOT_SUPPORTED && showErrors)
                    AppUtils.showToast(
                            context,
                            "English language is not supported.\n\nCheck your device's text-to-speech settings.",
                            true,
                            0f,
                            0.3f
                    );

                if (result==TextToSpeech.LANG_MISSING_DATA && showErrors)
                    AppUtils.showToast(
                            context,
                            "English language data is missing.\n\nCheck your device's text-to-speech settings.",
                            true,
                            0f,
                            0.3f
                    );

            } else {
                ready = true;
                speak(pendingText);
                return;
            }
        } else {
            if (showErrors)
                AppUtils.showToast(
                        context,
                        "Error occurred while initializing speech engine.\n\nCheck your device's text-to-speech settings.",
                        true,
                        0f,
                        0.3f
                );
        }
        stop();
    }
}
