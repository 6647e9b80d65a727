// Stand-in for the iFlytek MSC SDK's IdentityVerifier, an identity service working locally.
// Models are files under the app's files dir, identity/<scene>/<auth id in hex>, for the scenes
// "ifr" (face) and "ivp" (voice). Parameters: "params" set to null clears them all; "scenes"
// ("ifr", "ivp" or "ivp|ifr"), "sst" ("enroll" or "verify") and "auth_id" choose what
// startWorking does; execute runs "query", "delete" (both per auth_id) and "download" (digit
// passwords). In a working session, writeData collects a sample per scene and stopWrite ends it:
//  - enroll ifr: a non-empty picture becomes the face model: {"ret":0}.
//  - enroll ivp: each non-empty sample counts; {"ret":0,"suc":n,"rgn":r} with r from the
//    "rgn=" in the writeData params (5 if none); the r-th sample is kept as the voice model.
//  - verify: once every scene of the session has ended, a face passes when the picture has the
//    same bytes as the enrolled one, a voice when the sample is non-empty; the answer is
//    {"ret":0,"decision":"accepted"|"rejected","face_score":..,"voice_score":..,"fusion_score":..}
//    with scores 100 (pass) or 0, only for the scenes asked (fusion only when both are).
// A missing model is error 10116, an empty enrolment sample error 10118. Every answer is posted to
// the main looper; cancel() drops the session and any answer not yet delivered.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class IdentityVerifier {

    static final int ERROR_NO_MODEL = 10116;
    static final int ERROR_NO_DATA = 10118;
    static final int ERROR_UNSUPPORTED = 10119;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File modelDir;
    private final Map<String, String> params = new HashMap<String, String>();
    private final Random random = new Random();
    private Session session;
    private int generation;

    /** One startWorking: the samples written per scene, in the order of "scenes". */
    private static class Session {
        IdentityListener listener;
        String sst;
        String authId;
        Map<String, ByteArrayOutputStream> samples = new LinkedHashMap<String, ByteArrayOutputStream>();
        Map<String, byte[]> ended = new HashMap<String, byte[]>();
        int rgn = 5;
        int suc;
    }

    private IdentityVerifier(Context context) {
        modelDir = new File(context.getFilesDir(), "identity");
    }

    public static IdentityVerifier createVerifier(Context context, final InitListener listener) {
        IdentityVerifier verifier = new IdentityVerifier(context);
        if (listener != null) {
            verifier.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return verifier;
    }

    public void setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public void startWorking(IdentityListener listener) {
        session = new Session();
        session.listener = listener;
        session.sst = params.get("sst");
        session.authId = params.get("auth_id");
        String scenes = params.get("scenes");
        for (String scene : (scenes == null ? "" : scenes).split("\\|")) {
            session.samples.put(scene, new ByteArrayOutputStream());
        }
    }

    public void writeData(String scene, String params, byte[] data, int offset, int length) {
        if (session == null || !session.samples.containsKey(scene)) {
            return;
        }
        for (String param : params.split(",")) {
            if (param.startsWith("rgn=")) {
                session.rgn = Integer.parseInt(param.substring(4));
            }
        }
        session.samples.get(scene).write(data, offset, length);
    }

    public void stopWrite(String scene) {
        Session s = session;
        if (s == null || !s.samples.containsKey(scene)) {
            return;
        }
        byte[] sample = s.samples.get(scene).toByteArray();
        s.samples.get(scene).reset();
        if ("enroll".equals(s.sst)) {
            if (sample.length == 0) {
                error(s.listener, ERROR_NO_DATA);
            } else if ("ivp".equals(scene)) {
                s.suc++;
                if (s.suc >= s.rgn) {
                    saveModel(scene, s.authId, sample);
                    session = null;
                }
                JSONObject json = result(0);
                put(json, "suc", s.suc);
                put(json, "rgn", s.rgn);
                answer(s.listener, json);
            } else {
                saveModel(scene, s.authId, sample);
                session = null;
                answer(s.listener, result(0));
            }
            return;
        }
        s.ended.put(scene, sample);
        if (s.ended.size() < s.samples.size()) {
            return;
        }
        session = null;
        JSONObject json = result(0);
        int fusion = 100;
        for (String sc : s.samples.keySet()) {
            byte[] model = loadModel(sc, s.authId);
            if (model == null) {
                error(s.listener, ERROR_NO_MODEL);
                return;
            }
            byte[] got = s.ended.get(sc);
            boolean pass = "ifr".equals(sc) ? Arrays.equals(got, model) : got.length > 0;
            int score = pass ? 100 : 0;
            put(json, "ifr".equals(sc) ? "face_score" : "voice_score", score);
            fusion = Math.min(fusion, score);
        }
        if (s.samples.size() > 1) {
            put(json, "fusion_score", fusion);
        }
        put(json, "decision", fusion == 100 ? "accepted" : "rejected");
        answer(s.listener, json);
    }

    public int execute(String scene, String cmd, String params, IdentityListener listener) {
        String authId = this.params.get("auth_id");
        if ("query".equals(cmd) || "delete".equals(cmd)) {
            File model = modelFile(scene, authId);
            if (!model.exists()) {
                error(listener, ERROR_NO_MODEL);
            } else {
                if ("delete".equals(cmd)) {
                    model.delete();
                }
                answer(listener, result(0));
            }
        } else if ("download".equals(cmd)) {
            JSONArray pwds = new JSONArray();
            for (int i = 0; i < 5; i++) {
                pwds.put(String.format(Locale.ROOT, "%08d", random.nextInt(100000000)));
            }
            JSONObject json = result(0);
            put(json, "num_pwd", pwds);
            answer(listener, json);
        } else {
            error(listener, ERROR_UNSUPPORTED);
            return ERROR_UNSUPPORTED;
        }
        return 0;
    }

    public void cancel() {
        session = null;
        generation++;
    }

    private File modelFile(String scene, String authId) {
        StringBuilder hex = new StringBuilder();
        for (byte b : String.valueOf(authId).getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format(Locale.ROOT, "%02x", b));
        }
        return new File(new File(modelDir, scene), hex.toString());
    }

    private void saveModel(String scene, String authId, byte[] sample) {
        File file = modelFile(scene, authId);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(sample);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private byte[] loadModel(String scene, String authId) {
        File file = modelFile(scene, authId);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject result(int ret) {
        JSONObject json = new JSONObject();
        put(json, "ret", ret);
        return json;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void answer(final IdentityListener listener, JSONObject json) {
        final IdentityResult result = new IdentityResult(json.toString());
        final int gen = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation) {
                    listener.onResult(result, true);
                }
            }
        });
    }

    private void error(final IdentityListener listener, int code) {
        final SpeechError error = new SpeechError(code);
        final int gen = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation) {
                    listener.onError(error);
                }
            }
        });
    }
}
