/*
 * Stand-in for the app's backend and the Countly analytics server, for tests and the start
 * command: a small HTTP server on 127.0.0.1 holding users, posts and comments (seeded from
 * stubs/seed.json) in memory and doing the real work on them: login, paging, likes, follows,
 * comments, replies, deletes and unlocks that spend points. It serves generated PNG images and a
 * short PCM WAV as video, and prints the Countly events that reach /i.
 */
package com.privetia.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

class BackendServer(port: Int = 18080) {
    class Level(val id: Int, val name: String, val amount: Int, val icon: String, val config: String)
    class User(val id: Long, val username: String, val password: String, val nickname: String,
               val avatar: String, val level_id: Int, var integral: Int)
    class Post(val post_id: Int, val user_id: Long, val menu: String, val file_type: String, val type: String,
               val title: String, val top_content: String, val bottom_content: String, val description: String,
               val images: List<String>, val jump_url: String, val video_url: String, val files: List<String>,
               val point: Int, val level_id: Int, val like_count: Int, val create_time: String)
    class Reply(val id: Int, val user_id: Long, val content: String, val create_time: String)
    class Comment(val id: Int, val post_id: Int, val user_id: Long, val content: String, val create_time: String,
                  val replies: MutableList<Reply>)
    class Seed(val share_text: String, val menus: List<String>, val levels: List<Level>, val users: List<User>,
               val follows: List<List<Long>>, val saved: List<List<Long>>, val posts: List<Post>,
               val comments: MutableList<Comment>)

    class Failure(val code: Int, val msg: String) : Exception(msg)

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}/"
    lateinit var seed: Seed
    private val tokens = mutableMapOf<String, Long>()
    val postLikes = mutableSetOf<Pair<Long, Int>>()
    val follows = mutableSetOf<Pair<Long, Long>>()
    val unlocks = mutableSetOf<Pair<Long, Int>>()
    val commentLikes = mutableSetOf<Pair<Long, Int>>()
    val replyLikes = mutableSetOf<Pair<Long, Int>>()
    val countlyRequests = CopyOnWriteArrayList<String>()
    private var nextId = 1000

    init {
        reset()
        server.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
        server.start()
    }

    /** Back to the seeded data, everything done since forgotten. */
    @Synchronized
    fun reset() {
        seed = gson.fromJson(File("stubs/seed.json").readText().replace("{base}", baseUrl), Seed::class.java)
        tokens.clear()
        listOf(postLikes, follows, unlocks, commentLikes, replyLikes).forEach { it.clear() }
        follows += seed.follows.map { it[0] to it[1] }
        countlyRequests.clear()
    }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val query = params(ex.requestURI.rawQuery)
        val bodyText = ex.requestBody.readBytes().decodeToString()
        val body = if (bodyText.startsWith("{")) JsonParser.parseString(bodyText).asJsonObject else JsonObject()
        fun arg(key: String) = query[key] ?: body[key]?.asString ?: throw Failure(400, "缺少参数 $key")
        val userId = tokens[ex.requestHeaders.getFirst("token") ?: ""]
        fun me() = userId?.let { id -> seed.users.first { it.id == id } } ?: throw Failure(401, "请先登录")
        try {
            when {
                path.startsWith("/files/") -> return send(ex, 200, file(path), if (path.endsWith(".wav")) "audio/wav" else "image/png")
                // Unlike a Countly server, which stores the data it receives, this handler only
                // keeps the decoded query and body in countlyRequests, prints those that carry
                // events and answers Success to every request.
                path == "/i" -> {
                    val request = URLDecoder.decode((ex.requestURI.rawQuery ?: "") + "&" + bodyText, "UTF-8")
                    countlyRequests += request
                    if ("events=" in request) println("countly: $request")
                    return send(ex, 200, """{"result":"Success"}""".toByteArray(), "application/json")
                }
            }
            val result: Any = when (path) {
                "/user/login" -> login(arg("username"), arg("password"))
                "/app/config" -> mapOf("data" to mapOf("social_menu" to seed.menus.map { mapOf("text" to it) }))
                "/social/posts/follow" -> me().let { u -> page(seed.posts.filter { (u.id to it.user_id) in follows }, arg("page").toInt(), arg("pageSize").toInt(), u.id) }
                "/social/posts/saved" -> me().let { u -> page(seed.posts.filter { listOf(u.id, it.post_id.toLong()) in seed.saved }, arg("page").toInt(), arg("pageSize").toInt(), u.id) }
                "/social/post/detail" -> postJson(post(arg("post_id").toInt()), userId, true)
                "/social/post/reaction" -> react(postLikes, me().id to post(arg("post_id").toInt()).post_id, arg("status"))
                "/social/post/unlock" -> unlock(me(), post(arg("post_id").toInt()))
                "/social/comments" -> comments(arg("post_id").toInt(), arg("page").toInt(), arg("pageSize").toInt(), userId)
                "/social/comment/replies" -> moreReplies(arg("comment_id").toInt(), arg("last_reply_id").toInt(), arg("limit").toInt(), userId)
                "/social/comment/create" -> addComment(me(), post(arg("post_id").toInt()), arg("content"))
                "/social/comment/reply" -> addReply(me(), comment(arg("comment_id").toInt()), arg("content"))
                "/social/comment/delete" -> delete(me(), arg("is_reply") == "1", arg("id").toInt())
                "/social/comment/reaction" -> react(commentLikes, me().id to comment(arg("comment_id").toInt()).id, arg("status"))
                "/social/reply/reaction" -> react(replyLikes, me().id to reply(arg("reply_id").toInt()).id, arg("status"))
                "/user/follow" -> follow(me(), arg("follow_user_id").toLong(), arg("status"))
                "/share/info" -> mapOf("share_text" to seed.share_text)
                else -> if (path.startsWith("/social/posts/")) {
                    val menu = path.removePrefix("/social/posts/")
                    page(seed.posts.filter { it.menu == menu }, arg("page").toInt(), arg("pageSize").toInt(), userId)
                } else throw Failure(404, "接口不存在")
            }
            send(ex, 200, gson.toJson(result).toByteArray(), "application/json")
        } catch (e: Failure) {
            send(ex, e.code, gson.toJson(mapOf("msg" to e.msg)).toByteArray(), "application/json")
        }
    }

    private fun login(username: String, password: String): Any {
        val user = seed.users.firstOrNull { it.username == username && it.password == password }
            ?: throw Failure(400, "用户名或密码错误")
        val token = "token-${user.id}-${System.nanoTime()}"
        tokens[token] = user.id
        val level = seed.levels.first { it.id == user.level_id }
        return mapOf("token" to token, "user" to mapOf("id" to user.id, "username" to user.username,
            "nickname" to user.nickname, "avatar" to user.avatar, "integral" to user.integral,
            "level_id" to user.level_id, "level" to level.name, "active" to 1))
    }

    private fun post(id: Int) = seed.posts.firstOrNull { it.post_id == id } ?: throw Failure(404, "帖子不存在")
    private fun comment(id: Int) = seed.comments.firstOrNull { it.id == id } ?: throw Failure(404, "评论不存在")
    private fun reply(id: Int) = seed.comments.flatMap { it.replies }.firstOrNull { it.id == id } ?: throw Failure(404, "回复不存在")

    private fun count(n: Int) = if (n > 99) "99+" else n.toString()

    private fun userJson(id: Long) = seed.users.first { it.id == id }.let { u ->
        mapOf("id" to u.id, "nickname" to u.nickname, "avatar" to u.avatar,
            "level" to seed.levels.first { it.id == u.level_id }.icon)
    }

    private fun postJson(p: Post, userId: Long?, withDetail: Boolean) = mutableMapOf(
        "post_id" to p.post_id, "comment_count" to count(seed.comments.count { it.post_id == p.post_id }),
        "create_time" to p.create_time, "description" to p.description, "file_type" to p.file_type,
        "files" to p.files.map { mapOf("resourceURL" to it) },
        "is_followed" to ((userId to p.user_id) in follows), "is_liked" to ((userId to p.post_id) in postLikes),
        "is_saved" to (userId != null && listOf(userId, p.post_id.toLong()) in seed.saved),
        "like_count" to count(p.like_count + postLikes.count { it.second == p.post_id }),
        "user" to userJson(p.user_id), "is_top" to 0, "type" to p.type, "point" to p.point,
        "level_id" to p.level_id, "level_info" to seed.levels.first { it.id == p.level_id },
        "unlock_post" to (userId == p.user_id || (userId to p.post_id) in unlocks),
    ).apply {
        if (withDetail) this["post_detail"] = mapOf("title" to p.title, "top_content" to p.top_content,
            "images" to p.images, "jump_url" to p.jump_url, "video_url" to p.video_url, "bottom_content" to p.bottom_content)
    }

    private fun page(posts: List<Post>, page: Int, pageSize: Int, userId: Long?) = mapOf(
        "total" to posts.size,
        "list" to posts.drop((page - 1) * pageSize).take(pageSize).map { postJson(it, userId, false) })

    private fun replyJson(r: Reply, userId: Long?) = mapOf("id" to r.id, "content" to r.content,
        "user" to userJson(r.user_id), "create_time" to r.create_time,
        "is_liked" to ((userId to r.id) in replyLikes), "like_count" to replyLikes.count { it.second == r.id })

    private fun commentJson(c: Comment, userId: Long?) = mapOf("id" to c.id, "content" to c.content,
        "user" to userJson(c.user_id), "create_time" to c.create_time,
        "is_liked" to ((userId to c.id) in commentLikes), "like_count" to commentLikes.count { it.second == c.id },
        "replies" to mapOf("total" to c.replies.size, "list" to c.replies.sortedByDescending { it.id }.map { replyJson(it, userId) }))

    /** Newest first. */
    private fun comments(postId: Int, page: Int, pageSize: Int, userId: Long?): Any {
        val all = seed.comments.filter { it.post_id == postId }.sortedByDescending { it.id }
        return mapOf("total" to all.size, "pageSize" to pageSize,
            "list" to all.drop((page - 1) * pageSize).take(pageSize).map { commentJson(it, userId) })
    }

    /** The replies older than lastReplyId, newest first. */
    private fun moreReplies(commentId: Int, lastReplyId: Int, limit: Int, userId: Long?): Any {
        val older = comment(commentId).replies.filter { it.id < lastReplyId }.sortedByDescending { it.id }
        return mapOf("comment_id" to commentId, "has_more" to (older.size > limit),
            "list" to older.take(limit).map { replyJson(it, userId) })
    }

    private fun now() = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')

    private fun addComment(user: User, post: Post, content: String): Any {
        val c = Comment(++nextId, post.post_id, user.id, content, now(), mutableListOf())
        seed.comments += c
        return mapOf("type" to "success", "data" to commentJson(c, user.id))
    }

    private fun addReply(user: User, comment: Comment, content: String): Any {
        val r = Reply(++nextId, user.id, content, now())
        comment.replies += r
        return mapOf("type" to "success", "data" to replyJson(r, user.id))
    }

    /** Only the writer deletes; a comment goes with its replies. Returns the deleted ids. */
    private fun delete(user: User, isReply: Boolean, id: Int): List<String> {
        if (isReply) {
            val owner = seed.comments.first { c -> c.replies.any { it.id == id } }
            if (reply(id).user_id != user.id) throw Failure(403, "只能删除自己的回复")
            owner.replies.removeIf { it.id == id }
            return listOf(id.toString())
        }
        val c = comment(id)
        if (c.user_id != user.id) throw Failure(403, "只能删除自己的评论")
        seed.comments.remove(c)
        return listOf(id.toString()) + c.replies.map { it.id.toString() }
    }

    private fun <T> react(set: MutableSet<T>, key: T, status: String): Any {
        if (status == "1") set += key else set -= key
        return mapOf("msg" to if (status == "1") "点赞成功" else "已取消点赞")
    }

    private fun follow(user: User, followId: Long, status: String): Any {
        seed.users.firstOrNull { it.id == followId } ?: throw Failure(404, "用户不存在")
        if (status == "1") follows += user.id to followId else follows -= user.id to followId
        return mapOf("msg" to if (status == "1") "关注成功" else "已取消关注")
    }

    private fun unlock(user: User, post: Post): Any {
        if ((user.id to post.post_id) in unlocks) throw Failure(400, "已解锁过此帖子")
        if (user.level_id < post.level_id) throw Failure(400, "等级不足")
        if (user.integral < post.point) throw Failure(400, "积分不足")
        user.integral -= post.point
        unlocks += user.id to post.post_id
        return mapOf("post_id" to post.post_id.toString(), "used_points" to post.point,
            "surplus_points" to user.integral, "certificate" to "C-${user.id}-${post.post_id}", "expiration_date" to "")
    }

    private fun params(raw: String?) = raw.orEmpty().split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    /** A PNG of one colour taken from the name, or one second of a 440 Hz tone as PCM WAV. */
    private fun file(path: String): ByteArray {
        val out = ByteArrayOutputStream()
        if (path.endsWith(".wav")) {
            val rate = 8000
            val pcm = ByteBuffer.allocate(rate * 2).order(ByteOrder.LITTLE_ENDIAN)
            repeat(rate) { pcm.putShort((Math.sin(2 * Math.PI * 440 * it / rate) * 8000).toInt().toShort()) }
            val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".toByteArray()).putInt(36 + rate * 2).put("WAVEfmt ".toByteArray()).putInt(16)
                .putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
                .put("data".toByteArray()).putInt(rate * 2)
            out.write(header.array()); out.write(pcm.array())
        } else {
            val image = BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { color = Color(path.hashCode() and 0xFFFFFF); fillRect(0, 0, 64, 36) }
            ImageIO.write(image, "png", out)
        }
        return out.toByteArray()
    }

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
