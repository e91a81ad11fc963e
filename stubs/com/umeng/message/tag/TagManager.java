/* Stand-in for the Umeng push SDK (the push server's client, not served): only the members this project calls. */
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps the device's tags as the push server would; at most 1024 tags a device. */
public class TagManager {
    public static final int MAX_TAGS = 1024;

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    private final Set<String> tags = new LinkedHashSet<>();
    private final boolean registered;

    public TagManager(boolean registered) {
        this.registered = registered;
    }

    public void addTags(TCallBack callBack, String... names) {
        if (!registered || tags.size() + names.length > MAX_TAGS) {
            callBack.onMessage(false, new ITagManager.Result(ITagManager.FAIL, MAX_TAGS - tags.size(),
                    registered ? "too many tags" : "device not registered"));
            return;
        }
        for (String name : names) {
            tags.add(name);
        }
        callBack.onMessage(true, new ITagManager.Result(ITagManager.SUCCESS, MAX_TAGS - tags.size(), ""));
    }

    public void deleteTags(TCallBack callBack, String... names) {
        boolean found = registered;
        for (String name : names) {
            found &= tags.remove(name);
        }
        callBack.onMessage(found, new ITagManager.Result(found ? ITagManager.SUCCESS : ITagManager.FAIL,
                MAX_TAGS - tags.size(), found ? "" : "tag not set"));
    }
}
