/* Stand-in for the Umeng push SDK (the push server's client, not served): only the members this project calls. */
package com.umeng.message.common.inter;

public interface ITagManager {
    String SUCCESS = "ok";
    String FAIL = "fail";

    class Result {
        public String status;
        public int remain;
        public String msg;

        public Result(String status, int remain, String msg) {
            this.status = status;
            this.remain = remain;
            this.msg = msg;
        }
    }
}
