// Stand-in for the content server and the toggle server that the app names: one local HTTP
// server, reached through http.proxyHost/http.proxyPort, that answers from the data files beside it.
package com.talviren.standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object StandInServer {
    private const val DIR = "stubs/server"
    private val content = JsonParser().parse(File("$DIR/content.json").readText()).asJsonObject
    private val lines = JsonParser().parse(File("$DIR/lines.json").readText()).asJsonObject
    private const val PAGE_SIZE = 10

    /**
     * Starts once on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it.
     */
    val port: Int by lazy {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { answer(it) }
        server.start()
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
        server.address.port
    }

    private fun answer(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val query = (uri.rawQuery ?: "").split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val path = uri.path
        val host = exchange.requestHeaders.getFirst("Host")?.substringBefore(":")
        val body: Any? = when {
            host == "toggle.example" -> toggle(path.substringAfterLast("/"))
            path == "/api/app.interface.php" -> news(query)
            path == "/api/content/groups" -> content["groups"].asJsonObject[query["id"]]
            path == "/api/content/videos" -> content["videos"].asJsonObject[query["id"]]
            path.startsWith("/img/") -> File("$DIR/img", path.substringAfterLast("/")).takeIf { it.isFile }
            else -> null
        }
        val bytes = when (body) {
            null -> null
            is File -> body.readBytes()
            else -> Gson().toJson(body).toByteArray()
        }
        // One answer per connection, so a changed proxy setting takes effect at once.
        exchange.responseHeaders.add("Connection", "close")
        exchange.responseHeaders.add("Content-Type", if (body is File) "image/png" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    /**
     * The categories; with catid and page, that page of the category's news; with itemid, its details.
     */
    private fun news(query: Map<String, String>): Any? {
        val items = content["news"].asJsonArray.map { it.asJsonObject }
        val itemid = query["itemid"]
        val catid = query["catid"]
        return when {
            itemid != null -> items.firstOrNull { it["itemid"].asString == itemid }
                    ?.let { pick(it, "title", "thumb", "content") }
            catid != null -> {
                val page = query["page"]?.toIntOrNull() ?: 1
                items.filter { it["catid"].asString == catid }.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
                        .map { pick(it, "itemid", "title", "introduce", "thumb") }
            }
            else -> content["categories"]
        }
    }

    private fun pick(item: JsonObject, vararg names: String) = JsonObject().apply { names.forEach { add(it, item[it]) } }

    /**
     * code 1111 with data, the JSON text of the key's line lists, each also as JSON text.
     */
    private fun toggle(key: String): JsonObject {
        val entry = lines[key]?.asJsonObject
        return JsonObject().apply {
            addProperty("code", if (entry == null) 0 else 1111)
            addProperty("data", entry?.let { e ->
                Gson().toJson(JsonObject().apply { listOf("line", "def").forEach { addProperty(it, (e[it] as JsonArray).toString()) } })
            } ?: "")
        }
    }
}
