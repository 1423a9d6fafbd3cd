/*
 * Follows how text is entered into tracked EditText fields and reports the timing between
 * keystrokes, along with flags describing how the text changed. attach registers a TextWatcher for
 * a page identifier, and also a focus listener when hardware input is not used. Each edit either
 * appends a millisecond gap to intervals (negative for deletions) or appends a marker string for a
 * paste, bulk delete, focused input or replacement. When the field loses focus, submitEvents wraps
 * the intervals and flags in a Payload, dispatches it as a request, then forgets the page and
 * clears all state. The tracker and its Flags are process-wide singletons, so every tracked field
 * shares one set of intervals and flags.
 */
package lib.android.paypal.com.magnessdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.android.paypal.com.magnessdk.network.NetworkConstants;
import lib.android.paypal.com.magnessdk.network.RemoteConfig;
import lib.android.paypal.com.magnessdk.network.ServerInfo;
import lib.android.paypal.com.magnessdk.network.DeviceTimestampRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TextInputTracker extends Tracker {

    /**
     * The single shared tracker handed out by getInstance.
     */
    private static TextInputTracker instance = null;
    private MagnesSettings settings;
    private Handler handler;
    private RemoteConfig config;
    private final String empty = "";
    private Context context = null;
    private List<String> intervals = new ArrayList<String>();
    /**
     * Time of the last counted event in millis, or NO_TIMESTAMP before the first keystroke after a
     * reset.
     */
    private long lastEventTime = NetworkConstants.NO_TIMESTAMP;
    /**
     * Set when the change just seen is a deletion, so the next stored interval is negated.
     */
    private boolean reverseNext = false;
    /**
     * Set by a bulk delete so that the following text change is not counted as a keystroke.
     */
    private boolean pasting = false;
    /**
     * Whether the field has focus; a multi-character insertion while focused is logged as focused
     * input instead of a replacement.
     */
    private boolean focused = false;
    private TextInputTracker.Flags flags = Flags.getInstance();
    /**
     * Maps each tracked page identifier to its field. Only the presence of a key is used, to
     * decide whether callbacks still count.
     */
    private HashMap<String, EditText> editors = new HashMap();
    /**
     * Sentinel returned by commonPrefixIndex when the two texts are equal.
     */
    private final int noValue = -1000000;

    // Returns the index of the first differing character, or noValue if both sequences are equal
    private int commonPrefixIndex(CharSequence a, CharSequence b) {
        // For example, "abc" against "abxd" stops at 2, and "abc" against "abcde" returns 3
        // because a ran out while b did not. A null on only one side returns 0.
        int i = 0;
        if (a == b) {
            i = noValue;
        } else if(a !=null && b!= null){
            for (i = 0; i < a.length() && i < b.length() && a.charAt(i) == b.charAt(i); ++i);
            if (i >= b.length() && i >= a.length()) {
                i = noValue;
            }
        }
        return i;
    }

    private void removeEditor(String pageGuid) {
        if (this.editors.get(pageGuid) != null) {
            this.editors.remove(pageGuid);
        }
    }

    private void addEditor(String pageGuid, EditText editor) {
        if (this.editors.get(pageGuid) == null) {
            this.editors.put(pageGuid, editor);
        }
    }

    private void submitEvents(String pageGuid, String token) {
        // The replaced flag is neither part of this check nor sent.
        boolean emitEvent = flags.typed || flags.pasted || flags.focusedInput || flags.bulkDeleted || flags.backspaced == true;

        // Nothing is sent when no interval was recorded and no flag is set, yet the page is still
        // forgotten and the state cleared below.
        if (this.intervals.size() != 0 || emitEvent) {
            JSONObject metaData = new JSONObject();
            try{
                metaData.put(NetworkConstants.TYPED, this.flags.typed);
                metaData.put(NetworkConstants.PASTED, this.flags.pasted);
                metaData.put(NetworkConstants.FOCUSED_INPUT, this.flags.focusedInput);
                metaData.put(NetworkConstants.BULK_DELETED, this.flags.bulkDeleted);
                metaData.put(NetworkConstants.BACKSPACED, this.flags.backspaced);
            } catch (Exception e) {}


            TextInputTracker.Payload payload = new Payload(pageGuid, this.intervals, metaData, token);
            this.send(payload);
        }
        // Removing the page makes later watcher and focus callbacks for it ignored until attach
        // adds it again.
        this.removeEditor(pageGuid);

        this.resetState();
    }

    private void onFocusChanged(String pageGuid, String token, boolean focused) {
        if (!focused) {
            this.focused = false;
            // Losing focus ends a tracking session and sends its data.
            submitEvents(pageGuid, token);        } else {
            this.focused = true;
        }
    }

    private void send(Payload payload) {
        try {
            JSONObject postPayload = payload.toJson();
            // This needs the settings and handler from configure; any failure, including a JSON
            // error, is only printed.
            new DeviceTimestampRequest(postPayload, this.settings, this.handler).dispatch();
        } catch (Exception e) {
            System.out.println(NetworkConstants.SEND_ERROR_MESSAGE);
        }
    }

    private Boolean isTracked(String pageGuid) {
        return this.editors.get(pageGuid) != null;
    }

    /**
     * Returns the part of newText after the common prefix. For example, "abc" to "abcde" gives
     * "de". Equal texts give "", a deletion such as "abc" to "ab" gives "", and a null old text
     * returns newText whole.
     */
    private String newTextSuffix(String oldText, String newText) {
        String retVal = newText;
        if(oldText != null){
            if(newText == null) {
                retVal = oldText;
            } else{
                int idx = commonPrefixIndex(oldText, newText);
                if(idx == noValue) {
                    retVal = empty;
                }else {
                    retVal = newText.substring(idx);
                }
            }
        }

        return retVal;
    }

    static synchronized TextInputTracker getInstance() {
        if (instance == null) {
            instance = new TextInputTracker();
        }

        return instance;
    }

    TextInputTracker() {
        this.flags = Flags.getInstance();
        this.editors = new HashMap();
    }

    /**
     * For example, keystrokes at 1000 and 1250 ms store "250"; if the second keystroke was a
     * deletion, it stores "-250".
     */
    private void recordInterval() {
        this.flags.typed = true;
        // The first keystroke after a reset only stamps the time and adds no interval. After a
        // marker, timing runs from the marker's stamp.
        if (this.lastEventTime == NetworkConstants.NO_TIMESTAMP) {
            this.lastEventTime = System.currentTimeMillis();
        } else {
            long thisEventTime = System.currentTimeMillis();
            long delay = thisEventTime - this.lastEventTime;
            this.lastEventTime = thisEventTime;
            if (this.reverseNext) {
                delay *= -1L;
                this.reverseNext = false;
            }

            // Two changes in the same millisecond add nothing, and a pending reversal is still
            // consumed.
            if (delay != 0L) {
                intervals.add(String.valueOf(delay));
            }
        }

    }

    /**
     * Returns the first clip item's text, or "" when there is no clip or that item has no text. It
     * relies on the context stored by attach.
     */
    private String readClipboard() {
        String cp = empty;
        ClipboardManager cmgr = (ClipboardManager) this.context.getSystemService(this.context.CLIPBOARD_SERVICE);
        ClipData pd = cmgr.getPrimaryClip();
        if (pd != null) {
            CharSequence text = pd.getItemAt(0).getText();
            cp = text != null ? text.toString() : empty;
        }

        return cp;
    }

    private void resetState() {
        this.flags.typed = false;
        this.flags.pasted = false;
        this.flags.focusedInput = false;
        this.flags.bulkDeleted = false;
        this.flags.backspaced = false;
        this.intervals.clear();
        this.lastEventTime = NetworkConstants.NO_TIMESTAMP;
        this.pasting = false;
    }

    /**
     * No JSON is built here; this tracker's data leaves only through send.
     */
    @Override
    JSONObject buildPayload(MagnesSettings settings, RemoteConfig remoteConfig, ServerInfo loggedErrorsService) {
        return null;
    }

    @Override
    void startCollecting(int timeout, MagnesSettings settings) {
    }

    /**
     * Listeners are added only when the isEnabled check for "ts" passes. The context is stored
     * first because readClipboard uses it.
     */
    void attach(final EditText editor, final String pageGuid, final String token, final Context context, final boolean useHardware) {
        this.context = context;
        if(isEnabled(this.config, options, "ts")) {

            // A page that is already tracked keeps its first field, but the listeners are still
            // added to this one.
            this.addEditor(pageGuid, editor);
            editor.addTextChangedListener(new TextWatcher() {
                // Holds the text before the current change, captured in beforeTextChanged so that
                // onTextChanged can find what was inserted.
                String currentText = empty;

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {
                    currentText = charSequence.toString();
                    // before - after is how many more characters the edit removes than it inserts.
                    // Selecting five characters and typing one gives 4, a bulk delete; a single
                    // backspace gives 1, which is not.
                    if (TextInputTracker.this.isTracked(pageGuid) && before - after > 1) {
                        intervals.add(NetworkConstants.BULK_DELETED);
                        lastEventTime = System.currentTimeMillis();
                        flags.bulkDeleted = true;
                        pasting = true;
                    }
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (TextInputTracker.this.isTracked(pageGuid)) {
                        // The inserted part is compared with the clipboard and used to tell single
                        // keystrokes from multi-character insertions.
                        String src = newTextSuffix(currentText, charSequence.toString());

                        // When the field is cleared right after a bulk delete, this only ends the
                        // pasting state. Otherwise it restarts interval timing without recording
                        // an interval.
                        if (charSequence.length() == 0) {
                            if (pasting) {
                                pasting = false;
                            } else {
                                lastEventTime = System.currentTimeMillis();
                            }
                        } else {
                            String cp = readClipboard();
                            // A multi-character insertion equal to the clipboard text is taken as
                            // a paste, and timing restarts from it.
                            if (count > 1 && src.equals(cp)) {
                                intervals.add(NetworkConstants.PASTED);
                                lastEventTime = System.currentTimeMillis();
                                flags.pasted = true;
                            }else if(src.length() > 1) {
                                // Other insertions longer than one character are not keystrokes.
                                // With focus they are marked as focused input; otherwise they are
                                // marked as a replacement, without touching the timing.
                                if(focused){
                                    intervals.add(NetworkConstants.FOCUSED_INPUT);
                                    lastEventTime = System.currentTimeMillis();
                                    flags.focusedInput = true;
                                }else if(charSequence != empty) {
                                    intervals.add(NetworkConstants.REPLACED);
                                    flags.replaced = true;
                                }
                            } else if (!pasting) {
                                // A single-character edit. When more was removed than inserted, it
                                // counts as a backspace, and the next interval is stored as
                                // negative.
                                if (before > count) {
                                    flags.backspaced = true;
                                    reverseNext = true;
                                }
                                recordInterval();
                            }
                            // The bulk-delete state lasts for only one non-empty change.
                            pasting = false;
                        }
                    }
                }
            });
            // With hardware input no focus listener is set; the caller reports focus through
            // attachIfTracked instead.
            if(!useHardware) {
                editor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (TextInputTracker.this.isTracked(pageGuid )) {
                            TextInputTracker.this.onFocusChanged(pageGuid, token, hasFocus);
                        }
                    }
                });
            }
        }
    }
    /**
     * Forwards a focus change for a page that is still tracked, so losing focus submits its
     * events.
     */
    void attachIfTracked(EditText editor, String pageGuid, String token, boolean focused) {
        if (this.isTracked(pageGuid)) {
            this.onFocusChanged(pageGuid, token, focused);
        }
    }

    /**
     * Must run before the first submission, since send uses these settings and this handler.
     */
    void configure(RemoteConfig config, MagnesSettings settings, Handler handler) {
        this.config = config;
        this.settings = settings;
        this.handler = handler;
    }

    @Override
    JSONObject buildJson() {
        return null;
    }

    /**
     * fieldName holds the page identifier. values copies intervals at construction, so the reset
     * that follows submission does not empty it.
     */
    class Payload {
        String fieldName;
        String[] values;
        JSONObject flagsJson;
        String token;

        private Payload() {}

        Payload(String fieldName, List<String> intervals, JSONObject flagsJson, String token) {
            String[] intArray = this.toArray(intervals);
            this.fieldName = fieldName;
            this.values = intArray;
            this.flagsJson = flagsJson;
            this.token = token;
        }

        private String[] toArray(List<String> intervals) {
            String[] intArray = new String[intervals.size()];

            for (int i = 0; i < intervals.size(); ++i) {
                intArray[i] = intervals.get(i);
            }

            return intArray;
        }

        JSONObject toJson() throws JSONException {
            JSONObject result = new JSONObject();
            // The JSONArray constructor that takes an array exists only from KitKat; older
            // versions get the raw array put directly.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                result.put(NetworkConstants.INTERVALS, new JSONArray(values));
            }else {
                result.put(NetworkConstants.INTERVALS, values);
            }

            result.put(NetworkConstants.FLAGS, flagsJson);
            result.put(NetworkConstants.FIELD_NAME, fieldName);
            // The resulting shape is {payload: {intervals, flags, field name}, token}, under the
            // NetworkConstants keys.
            JSONObject wrapper = new JSONObject();
            wrapper.put(NetworkConstants.PAYLOAD, result);
            wrapper.put(NetworkConstants.TOKEN, token);
            return wrapper;
        }
    }

    /**
     * One shared set of flags: the text watchers set them, submitEvents reads them and resetState
     * clears them after each submission.
     */
    static class Flags {
        boolean typed;
        boolean pasted;
        boolean bulkDeleted;
        boolean focusedInput;
        boolean replaced;
        boolean backspaced ;
        private static Flags instance = null;

        private Flags() {
            this.typed = false;
            this.pasted = false;
            this.bulkDeleted = false;
            this.focusedInput = false;
            this.replaced = false;
            this.backspaced = false;
        }

        static synchronized Flags getInstance() {
            if (instance == null) {
                instance = new Flags();
            }

            return instance;
        }
    }
}
