/*
 * Shows one auction item in a Compose screen backed by a view model kept in the item-details back
 * stack entry. The view model's state drives ItemDetailsScreen, and its one-off events are
 * collected for as long as the composition lives. An event either opens a URL or becomes a banner
 * that is shown as a snackbar through the app's shared store. Screen callbacks become view model
 * intents or navigation to preset destinations. BidCommand.Start with the item id is sent on every
 * resume and BidCommand.Stop on every pause, so the two always come in pairs.
 */
package se.talrorio.app.android.item

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import app.model.auction.Media
import se.talrorio.app.android.NavigationDirections
import se.talrorio.app.android.video.ExoPlayerActivity
import se.talrorio.app.android.video.YoutubeVideoActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.gallery.ItemDetailsFragmentArgs
import app.itemdetails.AuctionEvent
import app.itemdetails.BidCommand
import app.itemdetails.ItemDetailsViewModel
import app.nav.ui.ResourceIds
import app.ui.createErrorBanner
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.talrorio.app.android.R
import se.talrorio.app.android.TalrorioApp
import ui.theme.ThemeContent

/**
 * The opt-in is required because calculateWindowSizeClass, used in onCreateView, is marked with
 * this experimental Material3 annotation.
 */
@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
class ItemDetailsFragment : Fragment() {
    // Kept in this destination's back stack entry, so the item sheets share the same instance.
    private val viewModel: ItemDetailsViewModel by viewModel(
        ownerProducer = { findNavController().getBackStackEntry(R.id.itemDetailsFragment) }
    )

    /**
     * Lazy, so requireArguments runs at first use in onResume, after the arguments are attached.
     * Read before that, it would throw IllegalStateException.
     */
    private val args by lazy { ItemDetailsFragmentArgs.fromBundle(requireArguments()) }

    /**
     * Each branch yields either a banner from createErrorBanner or null, and only a non-null
     * result reaches the snackbar. A failed favorite toggle uses the toast title; the other
     * failures use the message title.
     */
    private fun handleEvent(event: AuctionEvent) {
        // The when is used as an expression so the ?.run below sees its value. The URL success
        // opens the link and then yields null, so no snackbar appears; any event not listed here
        // also yields null.
        when (event) {
            is AuctionEvent.RefreshAuctionFailed -> createErrorBanner(requireContext(), getString(ResourceIds.messageTitle), event.error)
            is AuctionEvent.ToggleFavoriteFailed -> createErrorBanner(requireContext(), getString(ResourceIds.toastTitle), event.error)
            is AuctionEvent.GetFavoritesFailed -> createErrorBanner(requireContext(), getString(ResourceIds.messageTitle), event.error)
            is AuctionEvent.GetNordeaUrlSuccess -> { open(event.url); null }
            is AuctionEvent.GetNordeaUrlFailed -> createErrorBanner(requireContext(), getString(ResourceIds.messageTitle), event.error)
            else -> null
        }?.run {
            // Runs in the activity's scope, not the fragment's, so the message survives this
            // fragment's view going away. If the fragment is detached, activity is null and the
            // message is dropped.
            activity?.lifecycleScope?.launch {
                // this@run is needed because inside launch a plain this would be the
                // CoroutineScope, not the banner.
                TalrorioApp.sharedStore.showSnackbar(this@run)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume with the item id from the arguments, and matched by Stop in
        // onPause.
        viewModel.handleIntent(BidCommand.Start(args.itemId))
    }

    override fun onPause() {
        super.onPause()
        // Stops whatever Start began, so it does not keep running while the fragment is paused.
        viewModel.handleIntent(BidCommand.Stop)
    }

    private fun open(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    // A file video plays in ExoPlayerActivity, a YouTube one in YoutubeVideoActivity.
    private fun play(video: Media.Video) = startActivity(
        when (video) {
            is Media.Video.File -> Intent(requireContext(), ExoPlayerActivity::class.java).putExtra("video_url", video.url)
            is Media.Video.Youtube -> Intent(requireContext(), YoutubeVideoActivity::class.java).putExtra("embed_url", video.embedUrl)
        }
    )

    private fun share(url: String) {
        // The share is reported to analytics before the chooser opens, so it is counted even if
        // the user cancels the chooser.
        viewModel.handleIntent(BidCommand.Analytics.Share)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        // Wrapping the intent in a chooser shows the system picker every time instead of going
        // straight to a default app.
        startActivity(Intent.createChooser(send, null))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed rather than when it is detached from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The state is collected only while the lifecycle is at least STARTED. Because
                // state is a delegated local, the click lambdas below read its current value at
                // click time, not the value from when they were created.
                val state by viewModel.state.collectAsStateWithLifecycle()
                // The constant key starts one collection per composition, cancelled when the
                // composition leaves. handleEvent does not suspend, so collectLatest never cuts
                // one short.
                LaunchedEffect(true) {
                    viewModel.events.collectLatest { handleEvent(it) }
                }
                ThemeContent {
                    ItemDetailsScreen(
                        state = state,
                        widthClass = calculateWindowSizeClass(requireActivity()).widthSizeClass,
                        onBack = { findNavController().popBackStack() },
                        onFavoriteClick = { viewModel.handleIntent(BidCommand.ToggleFavorite(state.id)) },
                        onShareClick = { share(state.data.url) },
                        onBidClick = { findNavController().navigate(ItemPresets.defaultPreset()) },
                        onBidHistoryClick = {
                            viewModel.handleIntent(BidCommand.Analytics.ShowBidHistory)
                            findNavController().navigate(ItemPresets.compactPreset())
                        },
                        onDeleteMaxBidClick = {
                            viewModel.handleIntent(BidCommand.Analytics.DeleteMaxBidStart)
                            findNavController().navigate(ItemPresets.fullPreset())
                        },
                        onFinancingClick = { viewModel.handleIntent(BidCommand.GetNordeaUrl) },
                        onAttachmentClick = { open(it.url) },
                        onVideoClick = ::play,
                        onItemClick = { findNavController().navigate(NavigationDirections.itemDetailsAction(it)) },
                    )
                }
            }
        }
    }
}
