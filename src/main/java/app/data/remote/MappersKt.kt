/*
 * Converts server responses (GraphQL query results, REST profile DTOs and search parameters) into
 * the app's models: list summaries, full item details, auction state, the category tree, regions
 * and API results. Most fields get a default when missing: 0, false or an empty string. A search
 * page goes through toPage, which maps each item with toAuctionSummary. Item details go through
 * toDetails, which builds media, attachments, field lists and AuctionDetails. The flat category
 * list goes through toTree into the recursive buildNodes. The functions hold no state of their
 * own, so they can be called in any order.
 */
package app.data.remote

import app.nullIfBlank
import app.util.firstNonNull
import app.util.joinWithArrows
import com.apollographql.apollo3.exception.ApolloNetworkException
import app.parsing.formatFileSize
import app.parsing.parseVatSetting
import app.model.CategoryDto.CategoryNodeDto
import app.model.ItemByIdQuery
import app.model.ItemsByIdsQuery
import app.model.LocationsQuery
import app.model.SearchQuery
import app.model.SearchRequestDto
import app.model.AuctionSearchDto
import app.model2.ApiResult
import app.model2.AuctionDetails
import app.model2.CategoryLevels
import app.model2.ItemSummary
import app.model2.SearchResult
import app.model.auction.Bid
import app.model.auction.ConditionField
import app.model.auction.Tag
import app.model.auction.EquipmentField
import app.model.auction.EquipmentFieldGroup
import app.model.auction.FeatureField
import app.model.auction.ItemDetails
import app.model.auction.LoadingHelp
import app.model.auction.Media
import app.model.auction.ProductField
import app.model.auction.ProductFieldGroup
import app.model.auction.Capabilities
import app.model.auction.Attachment
import app.catalog.Categories
import app.catalog.Category
import app.catalog.CategoryNode
import app.catalog.Region
import app.catalog.AuctionSort
import app.bid.CurrentUserBidDto
import app.bid.FavoriteItemDto
import app.bid.LocationDto
import app.bid.UserBidDto
import app.model.auction.CurrentUserBid
import app.model2.UserBid

/**
 * Turns a search request's bid state into AuctionDetails. Missing counts and steps become 0 and
 * missing flags become false, so leadingBid is the only value this function turns into null.
 */
fun SearchRequestDto.SearchParamsDto.toCriteria(): AuctionDetails {
    val closed = this.ended ?: false
    // A current bid of zero is taken to mean no bid yet, so it becomes null rather than 0.
    val leadingBid = this.currentBid?.takeIf { it != 0 }?.toLong()
    // The steps stay Int until the constructor call, where both are widened to Long.
    val bidStep = this.bidStep ?: 0
    val nextBidStep = this.nextBidStep ?: 0
    val numberOfBids = this.amountOfBids ?: 0
    val resPriceReached = this.reservationPriceReached ?: false
    // Null bids are dropped. Missing auto or negotiation flags count as false.
    val myBids = this.bids?.filterNotNull()?.map { Bid(it.id, it.entered, it.bidderNumber, it.bid.toLong(), it.bidIncVat.toLong(), it.autoBid ?: false, it.negotiation ?: false) } ?: emptyList()

        return AuctionDetails(numberOfBids = numberOfBids, closed = closed, bids = myBids, endDate = this.endDate, leadingBid = leadingBid, bidStep = bidStep.toLong(), nextBidStep = nextBidStep.toLong(), resPriceReached = resPriceReached)
}

/**
 * Builds a list row from a search-list item. Unlike toCriteria, a missing current bid becomes 0
 * and a zero bid stays 0. analyticsCategory joins the three category names. analyticsCategoryId
 * takes the first non-null level id, starting with level 1.
 */
fun AuctionSearchDto.Item.toAuctionSummaryFromList(): ItemSummary {
    return ItemSummary(
        id = this.id, imageUrl = this.mainImage?.imageUrlThumb ?: "", name = this.name ?: "",
        municipality = Region.Municipality(this.municipalityId ?: 0, this.municipalityName ?: "", this.countyId ?: 0, this.countyName ?: ""),
        closed = (this.ended ?: false), bidCount = this.amountOfBids ?: 0,
        leadingBid = this.currentBid?.toLong() ?: 0L, endDate = this.endDate,
        bankruptcy = (this.bankruptcy ?: false), resPriceReached = (this.reservationPriceReached ?: false),
        analyticsCategory = joinWithArrows(this.categoryNameLevel1, this.categoryNameLevel2, this.categoryNameLevel3),
        analyticsCategoryId = firstNonNull(this.categoryLevel1, this.categoryLevel2, this.categoryLevel3)
    )
}

/**
 * Uses the same field mapping as toAuctionSummaryFromList, for SearchQuery's item type. The three
 * summary mappers repeat one mapping for three response types, so they stay consistent only if
 * they are edited together.
 */
fun SearchQuery.Item.toAuctionSummary(): ItemSummary {
    return ItemSummary(
        id = this.id, imageUrl = this.mainImage?.imageUrlThumb ?: "", name = this.name ?: "",
        municipality = Region.Municipality(this.municipalityId ?: 0, this.municipalityName ?: "", this.countyId ?: 0, this.countyName ?: ""),
        closed = (this.ended ?: false), bidCount = this.amountOfBids ?: 0,
        leadingBid = this.currentBid?.toLong() ?: 0L, endDate = this.endDate,
        bankruptcy = (this.bankruptcy ?: false), resPriceReached = (this.reservationPriceReached ?: false),
        analyticsCategory = joinWithArrows(this.categoryNameLevel1, this.categoryNameLevel2, this.categoryNameLevel3),
        analyticsCategoryId = firstNonNull(this.categoryLevel1, this.categoryLevel2, this.categoryLevel3)
    )
}

/**
 * toSummaries uses this mapping for items fetched by id.
 */
fun ItemsByIdsQuery.ProductsById.toAuctionSummaryFromGroup(): ItemSummary {
    return ItemSummary(
        id = this.id, imageUrl = this.mainImage?.imageUrlThumb ?: "", name = this.name ?: "",
        municipality = Region.Municipality(this.municipalityId ?: 0, this.municipalityName ?: "", this.countyId ?: 0, this.countyName ?: ""),
        closed = (this.ended ?: false), bidCount = this.amountOfBids ?: 0,
        leadingBid = this.currentBid?.toLong() ?: 0L, endDate = this.endDate,
        bankruptcy = (this.bankruptcy ?: false), resPriceReached = (this.reservationPriceReached ?: false),
        analyticsCategory = joinWithArrows(this.categoryNameLevel1, this.categoryNameLevel2, this.categoryNameLevel3),
        analyticsCategoryId = firstNonNull(this.categoryLevel1, this.categoryLevel2, this.categoryLevel3)
    )
}

/**
 * Any HTTP error answer becomes a Response carrying its status. ApolloNetworkException counts as a
 * connection problem, NotFoundException is reported as HTTP 404, and any other failure maps to
 * Other.
 */
fun GraphQlResult.Error.toResult(): ApiResult {
    return when (this) {
        is GraphQlResult.Error.ApolloError -> ApiResult.Response(this.statusCode, this.error, this.body)
        is GraphQlResult.Error.Exception -> when (exception) {
            is ApolloNetworkException -> ApiResult.Connection
            is NotFoundException -> ApiResult.Response(404)
            else -> ApiResult.Other
        }
    }
}

/**
 * Maps one result page: missing counts become 0 and a missing dateTime becomes an empty string.
 * Null items are dropped, so items.size can be less than pageItemCount.
 */
fun SearchQuery.Products.toPage(): SearchResult {
    return SearchResult(
        pageCount = this.pageCount ?: 0, pageSize = this.pageSize ?: 0,
        pageItemCount = this.pageItemCount ?: 0, dateTime = this.dateTime ?: "",
        totalCount = (this.totalCount ?: 0),
        items = this.items.filterNotNull().map { it.toAuctionSummary() }
    )
}

/**
 * Each block below derives one part of the item page (media, attachments, field lists, auction
 * state), and the final constructor call only assembles them.
 */
fun ItemByIdQuery.Product.toDetails(): ItemDetails {
    val classification = CategoryLevels(mainCategId = this.categoryLevel1, mainCategName = this.categoryNameLevel1, subCategId = this.categoryLevel2, subCategName = this.categoryNameLevel2, subSubCategId = this.categoryLevel3, subSubCategName = this.categoryNameLevel3)
    // The bidder types are kept as the server's strings.
    val participants = this.allowedBidderTypes?.filterNotNull() ?: emptyList()
    val fee = parseVatSetting(this.vatSetting)
    // Indexes count only the non-null images. An image with a non-empty videoUrl becomes a video
    // file that uses the image url as its still picture.
    val images = this.images?.filterNotNull()?.mapIndexed { index, image ->
        if (!image.videoUrl.isNullOrEmpty()) Media.Video.File(index, url = image.videoUrl, imageUrl = image.imageUrlLarge, thumbnailUrl = image.imageUrlThumb)
        else Media.Image(index, image.imageUrlLarge ?: "", image.imageUrlThumb ?: "")
    } ?: emptyList()
    // The video is placed after all images
    val media = if (this.video != null) {
        // Its index is the size of the images list as received, so it sorts after the images. The
        // thumbnail url fills both picture slots.
        Media.Video.File(this.images?.size ?: 0, true, this.video.url ?: "", this.video.thumbnail ?: "", this.video.thumbnail ?: "")
    } else if (this.youtube != null) {
        // An uploaded video file wins over a YouTube link when both are present.
        Media.Video.Youtube(this.images?.size ?: 0, true, this.youtube.embedUrl ?: "", this.youtube.thumbnailLargeUrl ?: "", this.youtube.thumbnailUrl ?: "")
    } else {
        // With neither video kind present, ItemDetails.video is null.
        null
    }
    // Files come first, indexed 0, 1, 2 and so on over the non-null attachments. The external
    // link, if any, is appended last.
    val documents = mutableListOf<Attachment>()
    this.attachments?.let { attachments ->
        documents.addAll(attachments.filterNotNull().mapIndexed { index, attachment ->
            val fileSize = formatFileSize(attachment.fileSize ?: 0)
            Attachment.File(index, attachment.name ?: "", fileSize, attachment.url ?: "", attachment.extension ?: "")
        })
    }
    // The link's index is the size of the attachment list as received.
    this.externalFile?.let { link ->
        documents.add(Attachment.Link(this.attachments?.size ?: 0, link.title ?: "", link.url ?: ""))
    }
    // Matching is exact and case-sensitive, so null, lower-case or any other value gives UNKNOWN.
    val loadingHelp = when (this.loadingHelp) {
        "YES" -> LoadingHelp.YES
        "NO" -> LoadingHelp.NO
        "MAYBE" -> LoadingHelp.MAYBE
        else -> LoadingHelp.UNKNOWN
    }
    // Duplicates are removed by name before the empty checks, so only the first entry for a name
    // is considered. Example: [(Color, empty), (Color, Red)] keeps only the first entry, which
    // then fails the value check, so the result is empty.
    val productFields = this.productFieldsHighlighted?.filterNotNull()?.distinctBy { it.name }?.mapNotNull { field ->
        if (!field.name.isNullOrEmpty() && !field.value.isNullOrEmpty()) ProductField(field.name, field.value) else null
    } ?: emptyList()
    // A group needs a name and at least one item. Its fields are deduplicated and checked like the
    // highlighted ones, so a group can still end up with an empty field list. The groups
    // themselves are not deduplicated.
    val productFieldGroups = this.productFieldGroups?.filterNotNull()?.mapNotNull { group ->
        if (!group.name.isNullOrEmpty() && !group.items.isNullOrEmpty()) {
            ProductFieldGroup(group.name, group.items.filterNotNull().distinctBy { it.name }.mapNotNull { field ->
                if (!field.name.isNullOrEmpty() && !field.value.isNullOrEmpty()) ProductField(field.name, field.value) else null
            })
        } else {
            null
        }
    } ?: emptyList()
    // Items from all feature groups are flattened into one list. Group names are lost, and a name
    // repeated across groups keeps only its first entry. Only the name is checked; the comment is
    // passed on as received.
    val featureFields = this.productFieldsFeatures?.flatMap { it?.items ?: emptyList() }?.filterNotNull()?.distinctBy { it.name }?.mapNotNull { field ->
        if (!field.name.isNullOrEmpty()) FeatureField(field.name, field.comment) else null
    } ?: emptyList()
    // Unlike product groups, equipment groups are deduplicated by group name, while the fields
    // inside a group are not.
    val equipmentFieldGroups = this.productFieldsEquipment?.filterNotNull()?.distinctBy { it.name }?.mapNotNull { group ->
        if (!group.name.isNullOrEmpty() && !group.items.isNullOrEmpty()) {
            EquipmentFieldGroup(group.name, group.items.filterNotNull().mapNotNull { field ->
                if (!field.name.isNullOrEmpty()) EquipmentField(field.name, field.comment) else null
            })
        } else {
            null
        }
    } ?: emptyList()
    val conditionFields = this.productFieldsCondition?.filterNotNull()?.distinctBy { it.name }?.mapNotNull { field ->
        if (!field.name.isNullOrEmpty() && !field.value.isNullOrEmpty()) {
            // Tags are a comma-separated string matched exactly, with no trimming.
            // "USED,REPAIROBJECT" gives NEEDS_REPAIR. "USED, REPAIROBJECT" does not, because its
            // second part starts with a space.
            val flags = field.tags?.split(",") ?: emptyList()
            ConditionField(field.name, field.value, if (flags.contains("REPAIROBJECT")) Tag.NEEDS_REPAIR else null)
        } else {
            null
        }
    } ?: emptyList()
    // Basic condition fields get the same name and value checks, but no tag.
    val conditionRemarks = this.productFieldsConditionBasic?.filterNotNull()?.distinctBy { it.name }?.mapNotNull { field ->
        if (!field.name.isNullOrEmpty() && !field.value.isNullOrEmpty()) ConditionField(field.name, field.value) else null
    } ?: emptyList()
    // This applies the same defaults as SearchParamsDto.toCriteria: a zero current bid becomes
    // null, and missing counts become 0.
    val auction = AuctionDetails(
        numberOfBids = this.amountOfBids ?: 0, closed = this.ended ?: false,
        bids = this.bids?.filterNotNull()?.map { Bid(it.id, it.entered, it.bidderNumber, it.bid.toLong(), it.bidIncVat.toLong(), it.autoBid ?: false, it.negotiation ?: false) } ?: emptyList(),
        leadingBid = this.currentBid?.takeIf { it != 0 }?.toLong(),
        endDate = this.endDate, resPriceReached = this.reservationPriceReached ?: false,
        bidStep = (this.bidStep ?: 0).toLong(), nextBidStep = (this.nextBidStep ?: 0).toLong()
    )
    // media holds the still images and in-list videos, video holds the single separate video, and
    // attachments holds the files followed by the link.
    return ItemDetails(
        id = this.id, vendorId = this.vendorsId ?: 0,
        vendorType = this.vendorType ?: "",
        vendorHideOtherProducts = this.vendorHideOtherProducts ?: false,
        countyId = this.countyId ?: 0, countyName = this.countyName ?: "",
        municipalityId = this.municipalityId ?: 0, municipalityName = this.municipalityName ?: "",
        googleMapsUrl = this.googleMapsUrl ?: "",
        name = this.name ?: "", make = this.make, model = this.model,
        preamble = this.preamble, description = this.description, recentChanges = this.recentChanges,
        media = images, video = media, attachments = documents,
        companyFinanceable = this.companyFinanceable ?: false, privateFinanceable = this.privateFinanceable ?: false,
        trailer = this.extraVehicle?.toCapabilities(),
        bankruptcy = this.bankruptcy ?: false,
        loadingHelp = loadingHelp, freightInfo = this.freightInfo,
        loadingHelpText = this.loadingHelpText ?: "",
        url = this.url ?: "",
        highlightedProductFields = productFields, productFieldGroups = productFieldGroups,
        featureFields = featureFields, equipmentFieldGroups = equipmentFieldGroups,
        conditionFields = conditionFields, basicConditionFields = conditionRemarks,
        categoryLevels = classification, allowedBidderTypes = participants, vatSetting = fee,
        auctionFee = (this.auctionFee ?: 0).toLong(), auctionFeeInclVat = (this.auctionFeeIncVat ?: 0).toLong(),
        auctionDetails = auction, emissionSavings = this.carbonDioxideEmission?.toInt()
    )
}

/**
 * Builds the trailer block that toDetails stores in ItemDetails.trailer; when extraVehicle is
 * null, trailer is null.
 */
fun ItemByIdQuery.ExtraVehicle.toCapabilities(): Capabilities = Capabilities(
    description = this.header.nullIfBlank(), manufacturer = this.make.nullIfBlank(),
    modelName = this.model.nullIfBlank(), year = this.year.nullIfBlank(),
    axleCount = this.vin.nullIfBlank(), grossWeight = this.trailerWeight.nullIfBlank(),
    brakes = this.vatPerYear.nullIfBlank(), emptyWeight = this.serviceWeight.nullIfBlank(),
    length = this.length.nullIfBlank(), floor = this.loadingAreaLength.nullIfBlank(),
    payload = this.maxLoadingWeight.nullIfBlank(), hitch = this.inspected.nullIfBlank(),
    footnote = this.otherInformation.nullIfBlank(), width = this.width.nullIfBlank(),
    height = this.height.nullIfBlank(), suspension = this.vehicleYear.nullIfBlank(),
    trailerType = this.vehicleStatus.nullIfBlank(), tires = this.drivingBan.nullIfBlank(),
    color = this.injunctionDueDate.nullIfBlank()
)

/**
 * Drops null entries and keeps the server's order.
 */
fun List<ItemsByIdsQuery.ProductsById?>.toSummaries(): List<ItemSummary> {
    return this.filterNotNull().map { it.toAuctionSummaryFromGroup() }
}

// Recursively collects the children of parent (top-level nodes when parent is null)
private fun buildNodes(parent: CategoryNodeDto?, nodes: List<CategoryNodeDto>, ancestors: List<Int>): Categories {
    // This is the sum of itemCount over every level-0 node in the whole list, not just the
    // children. Each recursive call computes the same sum, but only the top call's value reaches
    // toTree's result.
    var totalCount = 0
    // Nested view: only the nodes linked to parent, each carrying its own subtree.
    val visible = mutableListOf<CategoryNode>()
    // Flat view in pre-order: each node is added before its descendants, for example root 5, then
    // child 7, then grandchild 9.
    val all = mutableListOf<Category>()
    nodes.forEach { node ->
        val link = if (parent == null) node.level == 0 else node.parentId == parent.id
        if (node.level == 0) totalCount += node.itemCount ?: 0
        if (link) {
            // ancestors lists the ids from the root down to parent. For root 5 and child 7: 5 gets
            // [], 7 gets [5], and a grandchild of 7 gets [5, 7].
            val nodeAncestors = ancestors + node.id
            val children = buildNodes(node, nodes, nodeAncestors)
            // For a deeper node, the root is its first ancestor, with parentId and then the node's
            // own id as fallbacks.
            val topId = if (node.level == 0) node.id else (ancestors.firstOrNull() ?: node.parentId ?: node.id)
            // first throws NoSuchElementException if no node has topId, so the list must contain
            // the root of every linked node.
            val topIcon = nodes.first { it.id == topId }.icon
            all.add(Category(id = node.id, name = node.name, analyticsName = node.name, headline = node.headline, ancestorIds = ancestors, parentId = parent?.id, parentName = parent?.name, level = node.level, rootId = topId, rootIcon = topIcon, slug = node.slug ?: ""))
            visible.add(CategoryNode(id = node.id, name = node.name, headline = node.headline, children = children.hierarchical, ancestorIds = ancestors, parentId = parent?.id, level = node.level, itemCount = node.itemCount ?: 0, icon = node.icon, slug = node.slug ?: ""))
            // Descendants follow their parent in the flat list.
            all.addAll(children.flat)
        }
    }
    return Categories(totalCount, all, visible)
}

/**
 * Starts the recursion at the level-0 nodes with no ancestors.
 */
fun List<CategoryNodeDto>.toTree(): Categories {
    return buildNodes(null, this, emptyList())
}

/**
 * Every municipality gets this county's id and name, and the list is sorted by municipality name.
 * Neighbours become a list of county ids, with nulls dropped.
 */
fun LocationsQuery.Location.toBuckets(): Region.County {
    val counties = this@toBuckets.neighbours.filterNotNull().map { it.id }
    val municipalities = this@toBuckets.municipalities.filterNotNull().map { item -> Region.Municipality(item.id, item.name, this.id, this.name) }.sortedBy { it.name }
    return Region.County(id = this.id, name = this.name, neighbourIds = counties, municipalities = municipalities)
}

/**
 * The when has no else branch, so adding an AuctionSort value fails to compile until it is given a
 * query string here.
 */
fun AuctionSort.toQueryValue(): String {
    return when (this) {
        AuctionSort.LATEST_CLOSED -> "recentlyEnded"
        AuctionSort.LATEST_CREATED -> "latest"
        AuctionSort.SHORTEST_TIME -> "shortestTimeLeft"
        AuctionSort.FEWEST_BIDS -> "leastAmountOfBids"
        AuctionSort.MOST_BIDS -> "highestAmountOfBids"
        AuctionSort.LOWEST_BID -> "lowestPrice"
        AuctionSort.HIGHEST_BID -> "highestPrice"
    }
}

/**
 * Shared by the favourite and user-bid mappers.
 */
private fun LocationDto.toMunicipality(): Region.Municipality =
    Region.Municipality(municipalityId, municipalityName, countyId, countyName)

/**
 * A favourite carries no category, so its analytics category fields are empty; it counts as
 * closed once no time is left.
 */
fun FavoriteItemDto.toProfileModel(): ItemSummary = ItemSummary(
    id = this.id, imageUrl = this.thumbnail, name = this.name,
    municipality = this.location.toMunicipality(),
    endDate = this.auction.auctionEnd, resPriceReached = this.auction.reservationPriceReached,
    bidCount = this.auction.bidCount, leadingBid = this.auction.leadingBid,
    closed = this.auction.timeLeftMs <= 0, bankruptcy = this.bankruptcy,
    analyticsCategory = "", analyticsCategoryId = ""
)

/**
 * The REST bid list carries no single bids, so the auction's bid list is empty; a leading bid of
 * zero becomes null, as in the GraphQL mappers.
 */
fun UserBidDto.toSessionModel(): UserBid {
    // The same category levels feed both CategoryLevels and the summary's analytics fields.
    val category = this.product.category
    val categoryLevels = CategoryLevels(
        mainCategId = category.mainCategId, mainCategName = category.mainCategName,
        subCategId = category.subCategId, subCategName = category.subCategName,
        subSubCategId = category.subSubCategId, subSubCategName = category.subSubCategName
    )
    // The null-for-zero rule applies only here. summary.leadingBid below keeps the raw value, so a
    // leading bid of 0 gives auction.leadingBid null but summary.leadingBid 0.
    val auction = AuctionDetails(
        endDate = this.auction.endDate, resPriceReached = this.auction.reservationPriceReached,
        bids = emptyList(), leadingBid = this.auction.leadingBid.takeIf { it != 0L },
        bidStep = this.auction.bidStep, nextBidStep = this.auction.nextBidStep,
        numberOfBids = this.auction.bidCount, closed = this.auction.ended
    )
    val summary = ItemSummary(
        id = this.product.id, imageUrl = this.product.thumbnail, name = this.product.name,
        municipality = this.product.location.toMunicipality(),
        endDate = this.auction.endDate, resPriceReached = this.auction.reservationPriceReached,
        bidCount = this.auction.bidCount, leadingBid = this.auction.leadingBid,
        closed = this.auction.ended, bankruptcy = this.product.bankruptcy,
        analyticsCategory = joinWithArrows(category.mainCategName, category.subCategName, category.subSubCategName),
        analyticsCategoryId = firstNonNull(category.mainCategId, category.subCategId, category.subSubCategId)
    )
    // The UserBid id is the product id, and its bid field takes currentBid.
    return UserBid(
        id = this.product.id, bidderNumber = this.bidderNumber, favorite = this.favorite,
        maxBid = this.maxBid, bid = this.currentBid, highestBidder = this.highestBidder,
        vatSetting = parseVatSetting(this.auction.vatSetting),
        auctionFee = this.auction.auctionFee, auctionFeeInclVat = this.auction.auctionFeeIncVat,
        categoryLevels = categoryLevels, auction = auction, summary = summary
    )
}

/**
 * The arguments are positional, so bidderNumber, bid and maxBid must match the order of the
 * CurrentUserBid constructor.
 */
fun CurrentUserBidDto.toTokenModel(): CurrentUserBid = CurrentUserBid(this.bidderNumber, this.bid, this.maxBid)
