package app.data.remote

import app.nullIfBlank
import app.format.categoryIdPath
import app.format.categoryPath
import app.network.NetworkException
import app.parsing.formatFileSize
import app.parsing.parseBidderType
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
import app.model.auction.ConditionTag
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

fun SearchRequestDto.SearchParamsDto.toCriteria(): AuctionDetails {
    val closed = this.closed ?: false
    // The raw end date is cut to Int, and a zero is taken to mean no end date, so it becomes null
    // rather than 0.
    val endDate = this.endDate?.toInt()?.takeIf { it != 0 }?.toLong()
    val bids = this.bids ?: 0
    val leadingBid = this.leadingBid ?: 0
    val bidStep = this.bidStep ?: 0
    val nextBidStep = this.nextBidStep ?: false
    // Null bids are dropped. Missing entered or bid flags count as false.
    val myBids = this.bidList?.filterNotNull()?.map { Bid(it.id, it.bidIncVat, it.bidderNumber, it.autoBid, it.negotiation, it.entered ?: false, it.bid ?: false) } ?: emptyList()

        return AuctionDetails(participated = this.numberOfBids, closed = closed, myBids = myBids, endDate = endDate, totalBids = bids.toLong(), leadingBid = leadingBid.toLong(), bidStep = bidStep, fixedBidStep = nextBidStep)
}

/**
 * Missing ids, names and counts become 0, empty text or false, so a summary is always built. The
 * two mappers below follow the same rules.
 */
fun AuctionSearchDto.Item.toAuctionSummaryFromList(): ItemSummary {
    return ItemSummary(
        id = this.id, imagePath = this.mainImage?.imageUrlThumb ?: "", title = this.name ?: "",
        location = Region.Municipality(this.municipalityId ?: 0, this.municipalityName ?: "", this.countyId ?: 0, this.countyName ?: ""),
        endsAt = (this.ended ?: false), bidCount = this.amountOfBids ?: 0,
        leadingBid = this.leadingBid?.toLong() ?: 0L, endTime = this.endTime,
        isBankruptcy = (this.bankruptcy ?: false), featured = (this.featured ?: false),
        category = categoryPath(this.categoryNameLevel1, this.categoryNameLevel2, this.categoryNameLevel3),
        categoryIds = categoryIdPath(this.categoryLevel1, this.categoryLevel2, this.categoryLevel3)
    )
}

fun SearchQuery.Item.toAuctionSummary(): ItemSummary {
    return ItemSummary(
        id = this.id, imagePath = this.mainImage?.imageUrlThumb ?: "", title = this.name ?: "",
        location = Region.Municipality(this.municipalityId ?: 0, this.municipalityName ?: "", this.countyId ?: 0, this.countyName ?: ""),
        endsAt = (this.ended ?: false), bidCount = this.amountOfBids ?: 0,
        leadingBid = this.leadingBid?.toLong() ?: 0L, endTime = this.endTime,
        isBankruptcy = (this.bankruptcy ?: false), featured = (this.featured ?: false),
        category = categoryPath(this.categoryNameLevel1, this.categoryNameLevel2, this.categoryNameLevel3),
        categoryIds = categoryIdPath(this.categoryLevel1, this.categoryLevel2, this.categoryLevel3)
    )
}

fun ItemsByIdsQuery.Item.toAuctionSummaryFromGroup(): ItemSummary {
    return ItemSummary(
        id = this.id, imagePath = this.mainImage?.imageUrlThumb ?: "", title = this.name ?: "",
        location = Region.Municipality(this.municipalityId ?: 0, this.municipalityName ?: "", this.countyId ?: 0, this.countyName ?: ""),
        endsAt = (this.ended ?: false), bidCount = this.amountOfBids ?: 0,
        leadingBid = this.leadingBid?.toLong() ?: 0L, endTime = this.endTime,
        isBankruptcy = (this.bankruptcy ?: false), featured = (this.featured ?: false),
        category = categoryPath(this.categoryNameLevel1, this.categoryNameLevel2, this.categoryNameLevel3),
        categoryIds = categoryIdPath(this.categoryLevel1, this.categoryLevel2, this.categoryLevel3)
    )
}

/**
 * Any Success becomes a Response, even if it carries an error. NetworkException counts as a
 * connection problem, NotFoundException is reported as HTTP 404, and any other failure maps to
 * Other.
 */
fun NetworkClient.NetworkResult.toResult(): ApiResult {
    return when (this) {
        is NetworkClient.NetworkResult.Success -> ApiResult.Response(this.code, this.error, this.message)
        is NetworkClient.NetworkResult.Failure -> when (exception) {
            is NetworkException -> ApiResult.Connection
            is NotFoundException -> ApiResult.Response(404)
            else -> ApiResult.Other
        }
    }
}

/**
 * An absent page count, size or total becomes 0, and null items are skipped.
 */
fun SearchQuery.Products.toPage(): SearchResult {
    return SearchResult(
        pageCount = this.pageCount ?: 0, pageSize = this.pageSize ?: 0,
        pageItemCount = this.pageItemCount ?: 0, currentPage = this.dateTime ?: "",
        totalItems = (this.totalCount ?: 0),
        entries = this.items.filterNotNull().map { it.toAuctionSummary() }
    )
}

fun ItemByIdQuery.Product.toDetails(): ItemDetails {
    val classification = CategoryLevels(topId = this.categoryLevel1, topLabel = this.categoryNameLevel1, subId = this.categoryLevel2, subLabel = this.categoryNameLevel2, leafId = this.categoryLevel3, leafLabel = this.categoryNameLevel3)
    val participants = this.allowedBidderTypes?.filterNotNull()?.map { parseBidderType(it) } ?: emptyList()
    val fee = parseVatSetting(this.vatSetting)
    // Indexes count only the non-null images. An image with a non-empty videoUrl becomes a video
    // link that uses the image url as its still picture.
    val images = this.images?.filterNotNull()?.mapIndexed { index, image ->
        if (!image.videoUrl.isNullOrEmpty()) Media.Video.Link(index, url = image.videoUrl, imageUrl = image.url, thumbnailUrl = image.thumbnailUrl)
        else Media.Image(index, image.url ?: "", image.thumbnailUrl ?: "")
    } ?: emptyList()
    // The video is placed after all images
    val media = if (this.video != null) {
        // The index is the raw images size, nulls included. With images [a, null, b], the kept
        // images get 0 and 1 and the video gets 3.
        Media.Video.File(this.images?.size ?: 0, true, this.video.url ?: "", this.video.thumbnailUrl ?: "", this.video.title ?: "")
    } else if (this.videoLink != null) {
        // An uploaded video file wins over a video link when both are present.
        Media.Video.Link(this.images?.size ?: 0, true, this.videoLink.url ?: "", this.videoLink.thumbnailUrl ?: "", this.videoLink.thumbnailUrl ?: "")
    } else {
        null
    }
    // File attachments come first, indexed from 0 after nulls are dropped. The optional link
    // follows them.
    val documents = mutableListOf<Attachment>()
    this.attachments?.let { attachments ->
        documents.addAll(attachments.filterNotNull().mapIndexed { index, attachment ->
            val fileSize = formatFileSize(attachment.fileSize ?: 0)
            Attachment.FileAttachment(index, attachment.name ?: "", fileSize, attachment.url ?: "", attachment.extension ?: "")
        })
    }
    // The link's index is the raw attachments size, nulls included, so it can skip a number when
    // nulls were dropped.
    this.link?.let { link ->
        documents.add(Attachment.LinkAttachment(this.attachments?.size ?: 0, link.name ?: "", link.url ?: ""))
    }
    // The match is exact and case-sensitive. Any other value, null included, gives UNKNOWN.
    val loadingHelp = when (this.loadingHelp) {
        "YES" -> LoadingHelp.YES
        "NO" -> LoadingHelp.NO
        "MAYBE" -> LoadingHelp.MAYBE
        else -> LoadingHelp.UNKNOWN
    }
    loadingHelp.description = this.loadingHelpText ?: ""
    // Duplicates are removed by name before fields without a name or value are dropped. If the
    // first field named "x" has an empty value, it wins the dedupe, then gets dropped, and a later
    // valid "x" is lost too.
    val productFields = this.productFields?.filterNotNull()?.distinctBy { it.name }?.mapNotNull { field ->
        if (!field.name.isNullOrEmpty() && !field.value.isNullOrEmpty()) ProductField(field.name, field.value) else null
    } ?: emptyList()
    // A group without a name or without fields is dropped. Field names are deduped only within one
    // group, so the same name can show up in several groups.
    val productFieldGroups = this.productFieldGroups?.filterNotNull()?.mapNotNull { group ->
        if (!group.name.isNullOrEmpty() && !group.fields.isNullOrEmpty()) {
            ProductFieldGroup(group.name, group.fields.filterNotNull().distinctBy { it.name }.mapNotNull { field ->
                if (!field.name.isNullOrEmpty() && !field.value.isNullOrEmpty()) ProductField(field.name, field.value) else null
            })
        } else {
            null
        }
    } ?: emptyList()
    // Fields from all feature lists are merged and deduped by name across the lists. Only the name
    // must be non-empty; the value can be null or empty.
    val featureFields = this.featureFieldLists?.flatMap { it?.fields ?: emptyList() }?.filterNotNull()?.distinctBy { it.name }?.mapNotNull { field ->
        if (!field.name.isNullOrEmpty()) FeatureField(field.name, field.value) else null
    } ?: emptyList()
    // Groups are deduped by name. The fields inside a group are not deduped, and a field is kept
    // whenever its name is non-empty.
    val equipmentFieldGroups = this.equipmentFieldGroups?.filterNotNull()?.distinctBy { it.name }?.mapNotNull { group ->
        if (!group.name.isNullOrEmpty() && !group.fields.isNullOrEmpty()) {
            EquipmentFieldGroup(group.name, group.fields.filterNotNull().mapNotNull { field ->
                if (!field.name.isNullOrEmpty()) EquipmentField(field.name, field.value) else null
            })
        } else {
            null
        }
    } ?: emptyList()
    val conditionFields = this.conditionFields?.filterNotNull()?.distinctBy { it.name }?.mapNotNull { field ->
        if (!field.name.isNullOrEmpty() && !field.value.isNullOrEmpty()) {
            // The flags are split on commas with no trimming. So "A,REPAIROBJECT" is tagged, but
            // "A, REPAIROBJECT" is not, because the token has a leading space.
            val flags = field.flags?.split(",") ?: emptyList()
            ConditionField(field.name, field.value, if (flags.contains("REPAIROBJECT")) ConditionTag.NEEDS_REPAIR else null)
        } else {
            null
        }
    } ?: emptyList()
    // Remarks follow the same dedupe-then-filter order as the condition fields, but they never
    // carry a tag.
    val conditionRemarks = this.conditionRemarks?.filterNotNull()?.distinctBy { it.name }?.mapNotNull { field ->
        if (!field.name.isNullOrEmpty() && !field.value.isNullOrEmpty()) ConditionField(field.name, field.value) else null
    } ?: emptyList()
    // This applies the same defaults as SearchParamsDto.toCriteria: a zero end date becomes null,
    // and missing counts become 0.
    val auction = AuctionDetails(
        participated = this.numberOfBids, closed = this.closed ?: false,
        myBids = this.bidList?.filterNotNull()?.map { Bid(it.id, it.bidIncVat, it.bidderNumber, it.autoBid, it.negotiation, it.entered ?: false, it.bid ?: false) } ?: emptyList(),
        endDate = this.endDate?.toInt()?.takeIf { it != 0 }?.toLong(),
        totalBids = (this.bids ?: 0).toLong(), leadingBid = (this.leadingBid ?: 0).toLong(),
        bidStep = this.bidStep ?: 0, fixedBidStep = this.nextBidStep ?: false
    )
    return ItemDetails(
        id = this.id, organizationId = this.vendorsId ?: 0,
        itemType = this.productFieldsEquipment ?: "",
        sellerId = this.vendorHideOtherProducts ?: false,
        regionId = this.countyId ?: 0, regionName = this.countyName ?: "",
        districtId = this.municipalityId ?: 0, districtName = this.municipalityName ?: "",
        mapUrl = this.googleMapsUrl ?: "",
        category = this.name ?: "", itemBrand = this.make, itemModel = this.model,
        summary = this.preamble, description = this.description, status = this.recentChanges,
        images = images, media = media, documents = documents,
        vatDeductible = this.vatDeductible ?: false, marginScheme = this.marginScheme ?: false,
        capabilities = this.extraVehicle?.toCapabilities(),
        demountingRequired = this.demountingRequired ?: false,
        loadingHelp = loadingHelp, pickupInformation = this.pickupInformation,
        viewingInformation = this.viewingInformation ?: "",
        productFields = productFields, productFieldGroups = productFieldGroups,
        featureFields = featureFields, equipmentFieldGroups = equipmentFieldGroups,
        conditionFields = conditionFields, conditionRemarks = conditionRemarks,
        classification = classification, participants = participants, fee = fee,
        startingPrice = (this.startingPrice ?: 0).toLong(), reservePrice = (this.reservePrice ?: 0).toLong(),
        auction = auction, externalId = this.externalId?.toInt()
    )
}

/**
 * Every blank or missing text value becomes null, so callers can test for presence alone.
 */
fun ItemByIdQuery.ExtraVehicle.toCapabilities(): Capabilities = Capabilities(
    topLabel = this.header.nullIfBlank(), itemBrand = this.make.nullIfBlank(),
    itemModel = this.model.nullIfBlank(), makeYear = this.year.nullIfBlank(),
    chassisNumber = this.vin.nullIfBlank(), braked = this.trailerWeight.nullIfBlank(),
    unbraked = this.vatPerYear.nullIfBlank(), roof = this.serviceWeight.nullIfBlank(),
    length = this.length.nullIfBlank(), flatbedLength = this.loadingAreaLength.nullIfBlank(),
    cargoLimit = this.maxLoadingWeight.nullIfBlank(), isNewTractor = this.inspected.nullIfBlank(),
    notes = this.otherInformation.nullIfBlank(), width = this.width.nullIfBlank(),
    height = this.height.nullIfBlank(), builtYear = this.vehicleYear.nullIfBlank(),
    isUsed = this.vehicleStatus.nullIfBlank(), drivingBan = this.drivingBan.nullIfBlank(),
    restraintOne = this.injunctionDueDate.nullIfBlank()
)

fun ItemsByIdsQuery.Ids.toSummaries(): List<ItemSummary> {
    return this.ids.filterNotNull().map { it.toAuctionSummaryFromGroup() }
}

// Recursively collects the children of parent (top-level nodes when parent is null)
private fun buildNodes(parent: CategoryNodeDto?, nodes: List<CategoryNodeDto>, ancestors: List<Int>): Categories {
    // This sums the item counts of the level-0 nodes only. Each recursive call rescans the whole
    // list, but only the outermost call's total is returned.
    var totalCount = 0
    val visible = mutableListOf<CategoryNode>()
    val all = mutableListOf<Category>()
    nodes.forEach { node ->
        val link = if (parent == null) node.level == 0 else node.parentId == parent.id
        if (node.level == 0) totalCount += node.itemCount ?: 0
        if (link) {
            // A node's own ancestors exclude itself, and its children get that list plus its id.
            // For example, root 1 gets [], child 5 gets [1], and grandchild 9 gets [1, 5].
            val nodeAncestors = ancestors + node.id
            // Each level scans every node again, so building the tree takes time roughly
            // proportional to the node count times the number of linked nodes.
            val children = buildNodes(node, nodes, nodeAncestors)
            // At any depth below the top, the first ancestor is the root. The parentId and own-id
            // fallbacks apply only when there is no ancestor.
            val topId = if (node.level == 0) node.id else (ancestors.firstOrNull() ?: node.parentId ?: node.id)
            // This throws if no node has the id of the top of the chain.
            val topIcon = nodes.first { it.id == topId }.icon
            // Each node is added to the flat list before its descendants, which gives a
            // depth-first pre-order.
            all.add(Category(id = node.id, name = node.name, label = node.name, headline = node.headline, ancestorIds = ancestors, parentId = parent?.id, parentName = parent?.name, level = node.level, topId = topId, topIcon = topIcon, slug = node.slug ?: ""))
            visible.add(CategoryNode(id = node.id, name = node.name, headline = node.headline, children = children.flat, ancestorIds = ancestors, parentId = parent?.id, level = node.level, itemCount = node.itemCount ?: 0, icon = node.icon, slug = node.slug ?: ""))
            all.addAll(children.hierarchical)
        }
    }
    return Categories(totalCount, all, visible)
}

fun List<CategoryNodeDto>.toTree(): Categories {
    return buildNodes(null, this, emptyList())
}

/**
 * Null neighbours and null municipalities are skipped. Municipalities are sorted by name and carry
 * the id and name of this county.
 */
fun LocationsQuery.Location.toBuckets(): Region.County {
    val counties = this@toBuckets.neighbours.filterNotNull().map { it.id }
    // Inside the lambda the item is named, so this still refers to the Location and gives the
    // county id and name.
    val municipalities = this@toBuckets.municipalities.filterNotNull().map { item -> Region.Municipality(item.id, item.name, this.id, this.name) }.sortedBy { it.name }
    return Region.County(id = this.id, name = this.name, linkedCountyIds = counties, municipalities = municipalities)
}

/**
 * These strings are the sort values sent in queries, so the spelling must stay exactly as it is.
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
