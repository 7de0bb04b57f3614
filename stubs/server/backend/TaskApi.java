// Stand-in backend (see BackendServer): the teacher's lesson and task paths (task/*).
package backend;

import com.google.gson.JsonObject;

class TaskApi {
    static void register(BackendServer server) {
    }

    /** Applies a decided application (state.applications, status "2" passed or "3" refused) to its lesson. */
    static void examined(JsonObject state, JsonObject application) {
    }
}
