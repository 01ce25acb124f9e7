package com.solneno.app.util

import android.content.Context
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.solneno.app.data.remote.dto.ExportDataDto
import com.solneno.app.ui.theme.tr
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Report files for the Reports screen's Share / Excel / PDF / Print buttons:
 * a PDF table (via [ReportPdf]) or a CSV sheet, written to the cache and
 * handed to the share sheet or the print service.
 */
object ReportFileBuilder {

    /** রিপোর্টের ডেটা যেখান থেকে আসে (রিপোজিটরির exportReportData); না থাকলে null। */
    var source: (suspend (report: String) -> ExportDataDto?)? = null

    /** CSV with a UTF-8 BOM so spreadsheet apps read Bangla; fields quoted when needed. */
    fun writeCsv(context: Context, report: String, table: ExportDataDto): File {
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        val file = File(dir, "$report.csv")
        fun cell(s: String) = if (s.any { it == ',' || it == '"' || it == '\n' }) "\"" + s.replace("\"", "\"\"") + "\"" else s
        file.writeText("\uFEFF" + (listOf(table.headers) + table.rows).joinToString("\r\n") { r -> r.joinToString(",") { cell(it) } } + "\r\n")
        return file
    }

    fun writePdf(context: Context, report: String, table: ExportDataDto): File =
        ReportPdf.table(context, table.title.ifBlank { tr("রিপোর্ট", "Report") }, null, table.headers, table.rows, report)

    /** "pdf" → PDF, anything else (xlsx/csv) → CSV sheet. */
    fun write(context: Context, report: String, table: ExportDataDto, format: String): File =
        if (format == "pdf") writePdf(context, report, table) else writeCsv(context, report, table)

    fun shareExport(context: Context, report: String) = run(context, report) { t ->
        val f = writePdf(context, report, t); shareFile(context, f, "application/pdf")
    }

    fun saveExport(context: Context, report: String, format: String) = run(context, report) { t ->
        val f = write(context, report, t, format)
        shareFile(context, f, if (format == "pdf") "application/pdf" else "text/csv")
    }

    /** Prints the report's PDF through Android's print service. */
    fun printExport(context: Context, report: String) = run(context, report) { t ->
        val f = writePdf(context, report, t)
        val pm = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: error(tr("প্রিন্ট সমর্থিত নয়", "Printing not supported"))
        pm.print(t.title, PdfFileAdapter(f), null)
    }

    private fun run(context: Context, report: String, use: (ExportDataDto) -> Unit) {
        val scope = (context as? LifecycleOwner)?.lifecycleScope ?: MainScope()
        scope.launch {
            runCatching {
                val t = withContext(Dispatchers.IO) { source?.invoke(report) } ?: error(tr("রিপোর্ট পাওয়া যায়নি", "Report not available"))
                use(t)
            }.onFailure {
                if (it is CancellationException) throw it
                Toast.makeText(context, it.message ?: tr("ফাইল বানানো যায়নি", "Could not create the file"), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** Hands an already written PDF to the print framework. */
    private class PdfFileAdapter(private val file: File) : PrintDocumentAdapter() {
        override fun onLayout(old: PrintAttributes?, new: PrintAttributes, cancel: CancellationSignal?, cb: LayoutResultCallback, extras: android.os.Bundle?) {
            cb.onLayoutFinished(PrintDocumentInfo.Builder(file.name).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true)
        }
        override fun onWrite(pages: Array<out PageRange>, dest: ParcelFileDescriptor, cancel: CancellationSignal?, cb: WriteResultCallback) {
            FileInputStream(file).use { i -> FileOutputStream(dest.fileDescriptor).use { o -> i.copyTo(o) } }
            cb.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        }
    }
}
