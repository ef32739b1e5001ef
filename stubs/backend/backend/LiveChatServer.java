// Stand-in for the app's backend: the socket.io live chat of the live screens.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One room per live, named by the live's id. Events the app sends: joinRoom {uid, username, room},
 * joinRoomDev (the same, joined silently), chatMessage (the text), closeLive {live_users_id,
 * go_private, req_amount, ...} and removeLiveUser {users_id}. It answers with message {username,
 * text, uid}, closeLiveData and "removeLiveUserData " to the room; BackendServer also sends
 * liveData, followUser and removeBroadcaster through {@link #send}.
 */
public class LiveChatServer {

    public final SocketIOServer server;
    public final State state;

    public LiveChatServer(int port, State state) {
        this.state = state;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // Lets the next server bind the port while connections of the last one are still closing.
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        server.addEventListener("joinRoom", Map.class, (client, data, ack) -> {
            join(client, data);
            send((String) client.get("room"), "message", message(client, client.get("username") + " has joined the chat"));
        });
        server.addEventListener("joinRoomDev", Map.class, (client, data, ack) -> join(client, data));
        server.addEventListener("chatMessage", String.class, (client, text, ack) -> {
            if (client.has("room")) {
                send((String) client.get("room"), "message", message(client, text));
            }
        });
        server.addEventListener("closeLive", Map.class, (client, data, ack) -> {
            int liveId = Integer.parseInt(String.valueOf(data.get("live_users_id")));
            boolean goPrivate = Boolean.TRUE.equals(data.get("go_private"));
            synchronized (state) {
                State.Live live = state.lives.get(liveId);
                if (live != null) {
                    if (goPrivate) {
                        live.liveType = 2;
                        live.reqAmount = Integer.parseInt(String.valueOf(data.get("req_amount")));
                        live.paid.clear();
                    } else {
                        state.endLive(live);
                    }
                }
            }
            send(String.valueOf(liveId), "closeLiveData", data);
        });
        server.addEventListener("removeLiveUser", Map.class, (client, data, ack) -> {
            if (client.has("room")) {
                // The app listens under this name, trailing space included.
                send((String) client.get("room"), "removeLiveUserData ", data);
            }
        });
        server.start();
    }

    private static void join(SocketIOClient client, Map<?, ?> data) {
        String room = String.valueOf(data.get("room"));
        client.set("room", room);
        client.set("uid", String.valueOf(data.get("uid")));
        client.set("username", String.valueOf(data.get("username")));
        client.joinRoom(room);
    }

    private static Map<String, Object> message(SocketIOClient client, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("username", client.get("username"));
        m.put("text", text);
        m.put("uid", client.get("uid"));
        return m;
    }

    public void send(String room, String event, Object data) {
        server.getRoomOperations(room).sendEvent(event, data);
    }

    public void stop() {
        server.stop();
    }
}
