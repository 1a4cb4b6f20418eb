package hashtag.helloparentarafa;

import android.app.Activity;
import android.app.Application;
import android.speech.tts.TextToSpeech;

/**
 * Speaks short texts with the device's TextToSpeech engine. The engine starts in the background;
 * a text played before it is ready is spoken as soon as it is.
 */
public class Speakerbox implements TextToSpeech.OnInitListener {

    TextToSpeech textToSpeech;
    Activity activity;
    boolean ready;
    String waiting;

    public Speakerbox(Application application) {
        textToSpeech = new TextToSpeech(application, this);
    }

    /**
     * The activity the speech belongs to. Callers pass getParent(), which is null; the speech
     * runs on the application's context either way.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void play(String text) {
        if (ready) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
        } else {
            waiting = text;
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            ready = true;
            if (waiting != null) {
                play(waiting);
                waiting = null;
            }
        }
    }
}
