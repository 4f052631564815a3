// certificateChainCleaner is internal to OkHttp; this loader is the body of its pinning check, so it reads it as OkHttp does.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package security.cert

import java.security.cert.Certificate
import java.security.cert.X509Certificate
import okhttp3.CertificatePinner

class CertificateChainLoader(private val holder: CertificatePinner,
                             private val certificates: List<Certificate>,
                             private val hostname: String) : () -> List<X509Certificate> {

    override fun invoke(): List<X509Certificate> {
        // With no cleaner, or a null result, the raw chain is used. Every element must be an
        // X509Certificate.
        return holder.certificateChainCleaner?.clean(certificates, hostname)?.map {
            it as X509Certificate
        } ?: certificates.map { it as X509Certificate }
    }
}
