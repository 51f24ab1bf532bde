/*
 * Adds androidx.sqlite helpers that prepare a statement, bind positional arguments, step it and
 * close it through use; exec steps once, while query maps every row through the caller's lambda.
 */
@file:JvmName("SqliteChatLocalStoreKt")

package ir.braranix.app.features.messages.infrastructure.local

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/** Executes a statement, binding [args] (String → text, Long/Int → long, null → null). */
internal fun SQLiteConnection.exec(sql: String, vararg args: Any?) {
    prepare(sql).use { st ->
        st.bindAll(args)
        st.step()
    }
}

internal fun <T> SQLiteConnection.query(sql: String, vararg args: Any?, map: (SQLiteStatement) -> T): List<T> =
    prepare(sql).use { st ->
        st.bindAll(args)
        // A query that matches no rows returns an empty list.
        buildList { while (st.step()) add(map(st)) }
    }

private fun SQLiteStatement.bindAll(args: Array<out Any?>) {
    args.forEachIndexed { i, a ->
        when (a) {
            // SQLite parameters are 1-based, Int values are widened to long, and any other type
            // throws.
            null -> bindNull(i + 1)
            is String -> bindText(i + 1, a)
            is Long -> bindLong(i + 1, a)
            is Int -> bindLong(i + 1, a.toLong())
            else -> error("Unsupported SQL arg: ${a::class}")
        }
    }
}

/** The index of [name] among the statement's result columns. */
internal fun SQLiteStatement.columnIndex(name: String): Int =
    (0 until getColumnCount()).first { getColumnName(it) == name }
