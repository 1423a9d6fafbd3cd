package com.dravovik.crashsight.crashreport.common.info;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the CrashSight SDK's attachment-upload trace (not served by any registry): status and notes. */
public class CrashAttachUpTime {
    public int status;
    final List<String> errors = new ArrayList<>();
    final List<String> infos = new ArrayList<>();
    final List<String> details = new ArrayList<>();

    public void addError(int code, String message) {
        errors.add(code + ":" + message);
    }

    public void addInfo(String info) {
        infos.add(info);
    }

    public void addDetail(String detail) {
        details.add(detail);
    }
}
