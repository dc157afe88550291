package hec.data.rating;

/**
 * A rating: the relation giving a rated parameter from one or more measured ones. RatingMath
 * holds ratings of this type; the concrete rating kinds implement it.
 */
public interface GeneralizedRating
{
}
