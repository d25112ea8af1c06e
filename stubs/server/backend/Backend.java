// Stand-in for the app's backend (its REST API under /api/... and its socket.io chat), which can't be
// had: a small in-memory server for runs and tests on this machine. Not the real service.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;

/**
 * Starts the stand-in backend: one loopback port that answers the REST calls (Api) and the socket.io
 * chat (Chat, on netty-socketio, whose pipeline hands every request outside /socket.io/ to Api).
 * <pre>
 *   Backend b = Backend.start(0);   // 0: a free port
 *   System.setProperty("treeapp.server", b.url());
 *   ... b.store() ...  b.stop();
 * </pre>
 * Alone, on port 8080 (no argument: a free port), once the test sources compile:
 * {@code mvn -q test-compile exec:java -Dexec.mainClass=backend.Backend -Dexec.classpathScope=test -Dexec.arguments=8080}
 */
public final class Backend {

    private final Store store;
    private final SocketIOServer io;
    private final int port;

    private Backend(int port) {
        this.port = port;
        this.store = new Store("http://127.0.0.1:" + port + "/");
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setTransports(Transport.POLLING);
        config.setAllowCustomRequests(true);
        config.setMaxHttpContentLength(64 * 1024 * 1024);
        config.setUseLinuxNativeEpoll(false);
        config.setWorkerThreads(2);
        config.setBossThreads(1);
        config.setAuthorizationListener(data -> new com.corundumstudio.socketio.AuthorizationResult(
                store.userIdOfToken(data.getSingleUrlParam("x-auth-token")) != null));
        io = new SocketIOServer(config);
        store.chat = new Chat(io, store);
        Api api = new Api(store);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(WRONG_URL_HANDLER, "rest", new Rest(api));
            }
        });
        io.start();
    }

    /** Starts on 127.0.0.1:port; port 0 takes a free one. */
    public static Backend start(int port) {
        return new Backend(port == 0 ? freePort() : port);
    }

    /** The address to give the app (system property treeapp.server), e.g. http://127.0.0.1:8080/ */
    public String url() {
        return store.base;
    }

    public int port() {
        return port;
    }

    /** The state: users, email codes, posts, likes, comments, follows, messages, uploads ... */
    public Store store() {
        return store;
    }

    public void stop() {
        io.stop();
    }

    public static void main(String[] args) throws InterruptedException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening on " + backend.url());
        Thread.currentThread().join();
    }

    private static int freePort() {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the HTTP requests that the socket.io handlers let through to Api, and writes its answer. */
    @ChannelHandler.Sharable
    static final class Rest extends SimpleChannelInboundHandler<FullHttpRequest> {
        private final Api api;

        Rest(Api api) {
            this.api = api;
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) {
            Api.Reply reply = api.handle(request);
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                    HttpResponseStatus.valueOf(reply.status), Unpooled.wrappedBuffer(reply.body));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, reply.contentType);
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                response.headers().set(h.getKey(), h.getValue());
            }
            HttpUtil.setContentLength(response, reply.body.length);
            boolean keepAlive = HttpUtil.isKeepAlive(request);
            if (keepAlive) {
                response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
                ctx.writeAndFlush(response);
            } else {
                ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            Api.Reply reply = Api.Reply.error(500, "Server error: " + cause);
            ctx.writeAndFlush(new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                    HttpResponseStatus.INTERNAL_SERVER_ERROR, Unpooled.wrappedBuffer(reply.body)))
                    .addListener(ChannelFutureListener.CLOSE);
        }
    }
}
