/*
 * A stand-in for the app's REST server, for runs and tests here: the current business's notes
 * (list, create, edit, delete) and its notification inbox (list with the unread count, mark one
 * read, mark all read).
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.NoteDto
import com.solneno.app.data.remote.dto.NoteRequest
import com.solneno.app.data.remote.dto.NotificationDto
import com.solneno.app.data.remote.dto.NotificationList

val BizData.notes get() = table<NoteDto>("notes") { r, id -> r.copy(id = id) }
val BizData.notifications get() = table<NotificationDto>("notifications") { r, id -> r.copy(id = id) }

/** The note a request describes; a blank body is refused as the server's validation does. */
private fun NoteRequest.toNote(id: Int = 0): NoteDto {
    if (body.isBlank()) throw StubError(422, "The body field is required.")
    return NoteDto(id, title?.trim()?.ifBlank { null }, body.trim(), isPinned, remindAt?.ifBlank { null })
}

fun Router.noteRoutes() {
    // Pinned first, then newest first.
    get("notes") { data(biz.notes.all().sortedWith(compareByDescending<NoteDto> { it.isPinned }.thenByDescending { it.id })) }
    post("notes") { data(biz.notes.add(body<NoteRequest>().toNote())) }
    put("notes/{id}") {
        val id = intParam("id")
        data(biz.notes.update(id, body<NoteRequest>().toNote(id)))
    }
    delete("notes/{id}") { biz.notes.remove(intParam("id")); done() }

    get("notifications") {
        val all = biz.notifications.all().sortedByDescending { it.id }
        data(NotificationList(unread = all.count { !it.isRead }, items = all))
    }
    post("notifications/{id}/read") {
        val id = intParam("id")
        biz.notifications.update(id, biz.notifications.find(id).copy(isRead = true))
        done()
    }
    post("notifications/read-all") {
        val t = biz.notifications
        t.all().filter { !it.isRead }.forEach { t.update(it.id, it.copy(isRead = true)) }
        done()
    }
}
