/*
 * Keeps in-app purchase state in shared preferences and exposes it to activities through a premium
 * flag. Each resume builds or reuses one billing client, shared by all activities, and connects
 * it. On connection the code caches product prices and rebuilds the "<sku>_enabled" flags from
 * signed purchase history. New purchases come through the update listener, are checked against a
 * built-in RSA public key, recorded, acknowledged if needed, and then refresh the UI. A callback
 * stored by purchase() runs once, after a granted purchase or a restore, and is then cleared.
 */
package evbetra.app.speakerlouder90.activities

import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams

import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.util.AdMobManager
import evbetra.app.speakerlouder90.util.Constants
import evbetra.app.speakerlouder90.util.PermissionManager
import evbetra.app.speakerlouder90.util.SharedPrefManager
import evbetra.app.speakerlouder90.util.WortiseManager
import evbetra.app.speakerlouder90.vol_util.SystemBoost
import evbetra.app.speakerlouder90.vol_util.SystemVol

import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Subclasses supply the view binding and a log tag, and override updatePremium to react to
 * entitlement changes.
 */
abstract class BaseActivity<viewBinding : ViewBinding> : AppCompatActivity() {
    companion object {
        /**
         * Shared across every activity, so only the first activity that builds it has its update
         * listener attached, until this is reset to null.
         */
        var billingClient: BillingClient? = null
        /**
         * Holds at most one pending caller at a time; each new purchase() call replaces it.
         */
        private var purchaseCallback: (() -> Unit)? = null
    }

    protected lateinit var binding: viewBinding
    protected abstract var className: String
    abstract fun getViewBinding(): viewBinding

    protected val sharedPrefManager: SharedPrefManager = ApplicationGlobal.instance.sharedPrefManager
    val adMobManager: AdMobManager = ApplicationGlobal.instance.adMobManager
    protected val wortiseManager: WortiseManager = ApplicationGlobal.instance.wortiseManager
    protected val permissionManager: PermissionManager = ApplicationGlobal.instance.permissionManager
    protected val systemVol: SystemVol = ApplicationGlobal.instance.systemVolume
    val systemBoost: SystemBoost = ApplicationGlobal.instance.systemBoost

    /**
     * Set only by reStorePurchase, so the next successful history query shows the restore toast
     * and fires the callback.
     */
    private var checkRestore: Boolean = false

    /**
     * Every log is written at error level and also mirrored into Crashlytics, prefixed with the
     * subclass tag.
     */
    fun log(msg: String, e: Throwable? = null) {
        Log.e(this.className, msg, e)
        ApplicationGlobal.instance.firebaseCrashlytics.log("E/${this.className}: $msg")
    }

    fun firebaseEvent(name: String, bundle: Bundle? = null) {
        ApplicationGlobal.instance.firebaseAnalytics.logEvent(name, bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.log("onCreate")
        // The binding must exist before setContentView, because its root view becomes the content.
        this.binding = getViewBinding()
        this.setContentView(this.binding.root)
    }

    override fun onResume() {
        super.onResume()
        this.log("onResume")
        this.updateUI()
        // Runs on every resume, so entitlements are re-read each time an activity returns to the
        // foreground.
        this.setUpBillingClient()
    }

    private fun billingAlert(msg: String) {
        // Billing callbacks may arrive off the main thread, so the toast is posted to the UI
        // thread.
        this.runOnUiThread { Toast.makeText(this, msg, Toast.LENGTH_LONG).show() }
    }

    private fun setUpBillingClient() {
        this.log("setUpBillingClient : billingClient = ${billingClient}")
        // The client is rebuilt only after a disconnect or a restore has set it to null.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(this)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build()
        }

        billingClient?.let {
            // An already connected client skips the price query and only refreshes purchase
            // history.
            if (it.connectionState == BillingClient.ConnectionState.CONNECTED) {
                this.getHistory()
            } else {
                it.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        log("setUpBillingClient : onBillingSetupFinished : billingResult = $billingResult")
                        if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                            getProductDetail()
                        }
                        // History is requested even when setup failed; getHistory acts only on an
                        // OK result, so flags stay unchanged in that case.
                        getHistory()
                    }

                    override fun onBillingServiceDisconnected() {
                        log("setUpBillingClient : onBillingServiceDisconnected")
                        // Clearing the client makes the next onResume build and connect a fresh
                        // one.
                        billingClient = null
                    }
                })
            }
        }
    }

    private fun getProductDetail() {
        this.log("getProductDetail")
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(Constants.IAP.PRODUCTS_LIST)
            .setType(BillingClient.SkuType.INAPP)
            .build()

        // Prices are cached under "<sku>_price" with the store's formatted price string; on an
        // error or a null list nothing is written.
        billingClient?.querySkuDetailsAsync(params) { billingResult, productList ->
            log("getProductDetail : onSkuDetailsResponse : billingResult = $billingResult : productList = $productList")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productList != null) {
                for (productDetail in productList) {
                    this.sharedPrefManager.putString(
                        "${productDetail.sku}_price",
                        productDetail.price
                    )
                }
            }
        }
    }

    private fun getHistory() {
        this.log("getHistory")
        billingClient?.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { billingResult, purchaseHistoryRecordList ->
            log("getHistory : onPurchaseHistoryResponse : billingResult = $billingResult : purchaseHistoryRecordList = $purchaseHistoryRecordList")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (productID in Constants.IAP.PRODUCTS_LIST) {
                    // All known products are first reset to false, so a product missing from
                    // history ends up disabled. For example, if history holds only a validly
                    // signed record for product A, then A is true and every other listed product
                    // is false.
                    this.sharedPrefManager.putBoolean("${productID}_enabled", false)
                }
                if (purchaseHistoryRecordList != null) {
                    for (purchaseHistoryRecord in purchaseHistoryRecordList) {
                        // Records whose signature fails the check grant nothing.
                        if (!this.isSignatureValid(purchaseHistoryRecord.signature, purchaseHistoryRecord.originalJson)) {
                            continue
                        }
                        for (sku in purchaseHistoryRecord.skus) {
                            this.sharedPrefManager.putBoolean("${sku}_enabled", true)
                        }
                    }
                }
                // Runs only after the flags have been rebuilt, so the callback sees restored
                // entitlements.
                if (this.checkRestore) {
                    this.billingAlert(getString(R.string.purchase_restored))
                    this.checkRestore = false
                    purchaseCallback?.invoke()
                    purchaseCallback = null
                }
                this.updateUI()
            }
        }
    }

    fun reStorePurchase() {
        this.log("reStorePurchase")
        this.checkRestore = true
        // Dropping the live connection forces setUpBillingClient down the startConnection path,
        // which queries prices and history again.
        billingClient?.endConnection()
        billingClient = null
        this.setUpBillingClient()
    }

    /**
     * Purchase in-app products so that they can be used in the app.
     */
    fun purchase(productId: String, callback: () -> Unit) {
        this.log("purchase : productId = $productId")

        // Stored before the async query, so handlePurchase or a restore can invoke it later.
        purchaseCallback = callback

        val params = SkuDetailsParams.newBuilder()
            .setSkusList(Constants.IAP.PRODUCTS_LIST)
            .setType(BillingClient.SkuType.INAPP)
            .build()

        // Details are fetched again so the flow gets a SkuDetails object; if the client is null or
        // no SKU matches productId, no flow is launched and the callback stays pending.
        billingClient?.querySkuDetailsAsync(params) { billingResult, productList ->
            log("getProductDetail : onSkuDetailsResponse : billingResult = $billingResult : productList = $productList")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productList != null) {
                for (productDetail in productList) {
                    if (productDetail.sku == productId) {
                        val flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(productDetail)
                            .build()
                        val responseCode =
                            billingClient?.launchBillingFlow(this, flowParams)?.responseCode
                        this.log("purchase : productId = $productId : responseCode = $responseCode")
                    }
                }
            }
        }
    }

    /**
     * To be notified of purchases updates, the application must implement the PurchasesUpdatedListener interface and pass a reference of this class to the BillingClient.newBuilder() call.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchaseList ->
            this.onPurchasesUpdated(billingResult, purchaseList)
        }

    /**
     * Success goes to per-purchase handling, an already owned item triggers a full restore from
     * history, and any other result is shown to the user with its code.
     */
    private fun onPurchasesUpdated(billingResult: BillingResult, purchaseList: MutableList<Purchase>?) {
        this.log("purchasesUpdatedListener : onPurchasesUpdated : billingResult = $billingResult : purchaseList = $purchaseList")

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchaseList != null) {
            for (purchase in purchaseList) {
                this.handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Owned items are not in purchaseList, so entitlement is rebuilt from history instead.
            this.reStorePurchase()
        } else {
            this.billingAlert("${billingResult.debugMessage} ResponseCode ${billingResult.responseCode}")
        }
    }

    /**
     * Only the PURCHASED state changes flags; unspecified and pending purchases just show a toast.
     */
    private fun handlePurchase(purchase: Purchase) {
        this.log("handlePurchase : purchase : $purchase")

        when (purchase.purchaseState) {
            Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                this.billingAlert("Purchase UNSPECIFIED_STATE")
            }
            Purchase.PurchaseState.PENDING -> {
                this.billingAlert("Purchase PENDING")
            }
            Purchase.PurchaseState.PURCHASED -> {
                // Grant entitlement to the user, then acknowledge the purchase if it hasn't already been acknowledged.
                if (this.isSignatureValid(purchase)) {
                    for (productID in purchase.skus) {
                        this.sharedPrefManager.putBoolean("${productID}_enabled", true)
                    }
                    // The callback runs before acknowledgement, so it fires even if the
                    // acknowledge call later fails.
                    purchaseCallback?.invoke()
                    purchaseCallback = null
                    this.updateUI()
                    // Acknowledgement is sent once; already acknowledged purchases skip it.
                    if (!purchase.isAcknowledged) {
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                            log("handlePurchase : onAcknowledgePurchaseResponse : billingResult = $billingResult")
                        }
                    }
                }
            }
        }
    }

    /**
     * Delegates to the string overload using the purchase's signature and raw JSON.
     */
    private fun isSignatureValid(purchase: Purchase): Boolean {
        this.log("isSignatureValid : purchase = $purchase")

        return this.isSignatureValid(purchase.signature, purchase.originalJson)
    }

    /**
     * Verifies the Base64 signature over the exact purchase JSON bytes with SHA1withRSA against
     * the embedded key.
     */
    private fun isSignatureValid(signature: String, purchaseInfo: String): Boolean {
        // Blank or whitespace-only input is rejected before any key work.
        if (signature.trim().isEmpty() || purchaseInfo.trim().isEmpty()) {
            return false
        }
        // The key is decoded on every call; a malformed key surfaces as an IOException from
        // generatePublicKey rather than a false result.
        val key: PublicKey = generatePublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtg6dGbk3DZrQzweuAlAJ3g3k6ckUzar5SasT7rz0Gkldoj2csONhS++ukUHdR59/lcD7qO45xhI3vJWE2oZrX5nspSNx28UEEiy41J7nCCZLXdpoRtw5e5k8kP2Ic8WEDitPbvGMuqjZbvsHqVgE78uizulqjjUmbbNJTNBbcemwrvrktGzD1Idod0vgXTPMTweisH6dj/kfH7z8d7emO28t8fnn6DPFr0dSsWGbT9vuhNTogcIpdYQQ77BhdI4e1WBdjg6TFNe5rDdO30GlL0O9CFNth1R3b/uu9FYBWjKlsKFxym8SI/SPZA33+6ObNioURacAoE+jSkMnB44OXwIDAQAB", "RSA");
        return try {
            // Invalid Base64 throws IllegalArgumentException, which is caught below and yields
            // false.
            val decodedSignature: ByteArray = Base64.decode(signature, Base64.DEFAULT)
            val sig: Signature = Signature.getInstance("SHA1withRSA")
            sig.initVerify(key)
            sig.update(purchaseInfo.toByteArray())
            sig.verify(decodedSignature)
        } catch (e: NoSuchAlgorithmException) {
            this.log("NoSuchAlgorithmException", e)
            // A missing algorithm is a platform problem, not a bad purchase, so it propagates
            // instead of returning false.
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            this.log("InvalidKeyException", e)
            false
        } catch (e: SignatureException) {
            this.log("SignatureException", e)
            false
        } catch (e: IllegalArgumentException) {
            this.log("IllegalArgumentException", e)
            false
        }
    }

    /**
     * Decodes a Base64 X.509 public key and builds it with the named KeyFactory algorithm.
     */
    private fun generatePublicKey(
        encodedPublicKey: String,
        keyFactoryAlgorithm: String
    ): PublicKey {
        this.log("generatePublicKey : encodedPublicKey = $encodedPublicKey : keyFactoryAlgorithm = $keyFactoryAlgorithm")
        return try {
            val decodedKey: ByteArray = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            val keyFactory: KeyFactory = KeyFactory.getInstance(keyFactoryAlgorithm)
            keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            this.log("NoSuchAlgorithmException", e)
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            this.log("InvalidKeySpecException", e)
            // Kotlin does not force callers to handle this, so it reaches isSignatureValid's
            // caller uncaught.
            throw IOException("Invalid key specification: $e")
        }
    }

    /**
     * Nothing is pushed to the UI until the lifetime-pass flag has been written at least once, for
     * example by getHistory.
     */
    fun updateUI() {
        this.log("updateUI")
        if (this.sharedPrefManager.contain("com.smoothmobile.loudvolumeboost.lifetimepass_enabled")) {
            // Premium is on if the pass flag is true or a reward window is still open. For
            // example, reward_end_time at now plus 60000 ms gives true for the next minute; the
            // default of 0 never exceeds the current time.
            this.updatePremium(this.sharedPrefManager.getBoolean("com.smoothmobile.loudvolumeboost.lifetimepass_enabled", true) || (this.sharedPrefManager.getLong("reward_end_time", 0) > System.currentTimeMillis()))
        }
    }

    /**
     * The base version only logs; subclasses override it to change their views.
     */
    open fun updatePremium(isEnabled: Boolean) {
        this.log("updatePremium : isEnabled = $isEnabled")
    }
}
