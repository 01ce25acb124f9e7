package com.solneno.app.data.repository

import android.graphics.Bitmap

internal class HalkhataCardLogoCall(private val repository: SolneNoRepository) {
    /**
     * Logo for the Halkhata card: the Halkhata logo when the branding names one, otherwise the site
     * logo. Each file is read from disk first and only downloaded when it is missing; download
     * failures are ignored and the stored file (if any) is used.
     */
    suspend operator fun invoke(): Bitmap? {
        fun read(name: String): Bitmap? = repository.readLogoFile(name)

        val branding = repository.siteBranding()
        // A blank URL counts as absent, so the site logo is used instead.
        val halkhataLogoUrl = branding.halkhataLogoUrl?.takeIf { it.isNotBlank() }
        if (halkhataLogoUrl != null) {
            read(repository.HALKHATA_LOGO)?.let { return it }
            // runCatching drops download errors so the re-read still runs and can fall through to
            // the site logo.
            runCatching { repository.ensureLogo(halkhataLogoUrl, repository.HALKHATA_LOGO) }
            read(repository.HALKHATA_LOGO)?.let { return it }
        }
        read(repository.SITE_LOGO)?.let { return it }
        // Without a site URL nothing can be downloaded, so only the disk is read again.
        val logoUrl = branding.logoUrl?.takeIf { it.isNotBlank() } ?: return read(repository.SITE_LOGO)
        runCatching { repository.ensureLogo(logoUrl, repository.SITE_LOGO) }
        return read(repository.SITE_LOGO)
    }
}
