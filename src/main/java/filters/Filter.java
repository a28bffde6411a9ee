/*
 * The base class for image effects that are applied to bitmaps and pixel arrays. It declares the
 * EffectType enumeration of effects, tools, commands and help topics, and it maps each type to a
 * display label through Name and AndroidName. The GetFilter factory turns a type into a concrete
 * subclass, and a caller then either sets parameters directly or restores them with setParameters.
 * Apply(Bitmap) then pulls the pixels out, hands them to the subclass's Apply(int[], int, int) and
 * rebuilds a bitmap from the result. The fixed-size parameter slot arrays are state shared by
 * randomisation, serialisation and the UI helpers, so getParameters and setParameters must walk
 * those slots in exactly the same order.
 */
package filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import colorspace.PMS;

import filters.Adjust.AddNoise;
import filters.Adjust.AndroidGammaCorrection;
import filters.Adjust.BrightnessContrast;
import filters.Adjust.CyanMagentaYellowKey;
import filters.Adjust.HSLCorrection;
import filters.Adjust.Opacity;
import filters.Adjust.RedGreenBlue;
import filters.Adjust.Sharpen;
import filters.Adjust.UnsharpMask;
import filters.AndyWarhol.BrooklynBridge1;
import filters.AndyWarhol.BrooklynBridge2;
import filters.AndyWarhol.BrooklynBridge3;
import filters.AndyWarhol.Che;
import filters.AndyWarhol.CocaCola;
import filters.AndyWarhol.DollarSign;
import filters.AndyWarhol.Guns;
import filters.AndyWarhol.Mao;
import filters.AndyWarhol.Marilyn;
import filters.AndyWarhol.Mercedes;
import filters.AndyWarhol.Sachiko;
import filters.AndyWarhol.SelfPortrait2;
import filters.AndyWarhol.SpeedSkater1;
import filters.AndyWarhol.TenMarilyns;
import filters.Artistic.Holga;
import filters.Artistic.Kaleidoscope;
import filters.Artistic.Mondriaan;
import filters.Artistic.MondriaanMosaic;
import filters.Artistic.OilPainting;
import filters.Artistic.Psychedelic;
import filters.Artistic.StainedGlass;
import filters.Artistic.UrbanInk;
import filters.Artistic.Vignette;
import filters.Blur.EdgePreservingBlur;
import filters.Blur.GaussianBlur;
import filters.Blur.MotionBlur;
import filters.Blur.SpinBlur;
import filters.Blur.ZoomBlur;
import filters.CollageMaker.Collage;
import filters.Color.Colorize;
import filters.Color.Grayscale;
import filters.Color.Invert;
import filters.Color.InvertLuminance;
import filters.Color.Posterize;
import filters.Color.RotateColors;
import filters.Color.Sepia;
import filters.Color.Solarize;
import filters.Color.Threshold;
import filters.D3Effects.BevelEdges;
import filters.D3Effects.Cone;
import filters.D3Effects.Cube;
import filters.D3Effects.Minecraft;
import filters.D3Effects.Sphere;
import filters.Design.Checkerboard;
import filters.Design.Circles;
import filters.Design.ColoredCircles;
import filters.Design.Dots;
import filters.Design.Fifties;
import filters.Design.Honeycomb;
import filters.Design.OpArt;
import filters.Design.RandomSizedDots;
import filters.Design.Rays;
import filters.Design.Stripes;
import filters.Design.TechnoDots;
import filters.Distort.Curls;
import filters.Distort.Glass;
import filters.Distort.InsideOut;
import filters.Distort.PolarInversion;
import filters.Distort.Ripple;
import filters.Distort.Swirl;
import filters.Distort.TimeWarp;
import filters.Distort.Twist;
import filters.File.FileInsert;
import filters.File.FileNew;
import filters.Image.CanvasSize;
import filters.Image.DropShadow;
import filters.Image.Multiply;
import filters.Image.OutsideFrame;
import filters.Image.Resize;
import filters.Image.RotateByAngle;
import filters.Image.RotateFlip;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;
import filters.Parameter.StringParameter;
import filters.Polaroid.BigPicture;
import filters.Polaroid.PolaroidDrosteEffect;
import filters.Polaroid.PolaroidPhoto;
import filters.Polaroid.PolaroidStack;
import filters.Polaroid.SinglePhotoCollage;
import filters.PopArt.CocaCola2;
import filters.PopArt.ColorizeMe;
import filters.PopArt.Martini;
import filters.PopArt.NeonGlow2;
import filters.PopArt.PopArtGirls;
import filters.PopArt.YesWeCan;
import filters.Reflection.Mirror;
import filters.Reflection.TileReflection;
import filters.Reflection.WaterReflection;
import filters.Reflection.WetFloorReflection;
import filters.Render.Clouds;
import filters.Render.Sand;
import filters.Render.Snow;
import filters.Render.Stars;
import filters.Render.WaterDrop;
import filters.Render.WaterDrops;
import filters.Shape.ClipArt;
import filters.Shape.ClipArt2;
import filters.Shape.Shape;
import filters.Shape.ShapeCutout;
import filters.Shape.SpeechBubble;
import filters.Shape.TextTool;
import filters.Stylize.Emboss;
import filters.Stylize.Extrude;
import filters.Stylize.FrostedGlass;
import filters.Stylize.Galatea;
import filters.Stylize.Pixelate;
import filters.Stylize.ReliefMap;
import filters.Stylize.Shatter;
import filters.Stylize.SlidingPuzzle;
import filters.Stylize.WovenPhoto;
import filters.Tools.Brush;
import filters.Tools.ConicalGradient;
import filters.Tools.Effectbrush;
import filters.Tools.Eraser;
import filters.Tools.FourColorGradient;
import filters.Tools.Gradient;
import filters.Tools.Grid;
import filters.Tools.ImageFill;
import filters.Tools.Line;
import filters.Tools.Pencil;
import filters.Tools.Polygon;
import filters.Tools.Polyline;
import filters.Tools.RoundCorner;

import java.util.Random;

import util.MyImage;

/**
 * Abstract base class for every concrete filter that GetFilter creates. Subclasses fill some of
 * the parameter slots, set effectType and override the pixel-array Apply; everything else here
 * works on those shared fields.
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
abstract public class Filter
{
	// Default value of parameterScale, and the first field written by getParameters. A freshly
	// created filter serialises as "1000,0,..." before its slot values.
	static public final int  INITIAL_PARAMETER_SCALE = 1000;

	// Each effect, tool, command, palette and help topic has one constant here. Declaration order
	// fixes each ordinal, and AndroidName keys on those ordinals, so new constants must be
	// appended after the last one and existing constants must not be removed or moved.
	static public enum  EffectType {
/**
 * Ordinal 0. This constant and the others up to ValentineStripes (ordinals 0 to 43) get their
 * labels from the switch in Name, not from AndroidName.
 */
Circle,
Circles,
ClipArtD3Effect,
ClipArtGlowEffect,
ClipArtOutline,
ClipArtOutlineTool,
ClipArtShadow,
ClipArtBackground,
Collage,
CollageCamera,
CollageDelete,
CollageOpen,
ColorizeMe,
Cone,
FileCamera,
FileCameraInsert,
FileInsert,
FileOpenFromURL,
FileShare,
Frame,
Minecraft,
Opacity,
OpArt,
Polygon,
Polyline,
RadialGradient,
RoundCorner,
TextD3Effect,
TextGlowEffect,
TextOutline,
TextOutlineTool,
TextShadow,
TextStyle,
ShapeCutout,
ShapeD3Effect,
ShapeGlowEffect,
ShapeOutline,
ShapeOutlineTool,
ShapeShadow,
SnapshotFocus,
SpeechBubble,
SpeechBubbleOutline,
SpeechBubbleShadow,
ValentineStripes,
/**
 * Ordinal 44, the first ordinal that AndroidName has a case for.
 */
AddRemoveNoise,
Brightness,
BrightnessContrast,
ColorBalance,
Colorize,
ContrastCorrection,
Curves,
CyanMagentaYellowKey,
GammaCorrection,
GaussianBlur,
Grid,
HSLFiltering,
HSLLinear,
HSLCorrection,
Levels,
Mean,
RedGreenBlue,
Sharpen,
TransparencyFromColor,
UnsharpMask,
Coupe,
SelfPortrait1,
BasicEffect,
BrooklynBridge1,
BrooklynBridge2,
BrooklynBridge3,
Che,
CocaCola,
DollarSign,
Guns,
KarenKain,
Mao,
Marilyn,
Mercedes,
MildredScheel,
Sachiko1,
Sachiko2,
SelfPortrait2,
SpeedSkater1,
SpeedSkater2,
SpeedSkater3,
Sticker,
TenMarilyns,
WillyBrandt,
AnimationWizard,
AnimationConvertToImage,
AnimationConvertImageToAnimation,
AnimationDeleteFrame,
AnimationDuplicateFrame,
AnimationExport,
AnimationLayerFrameProperties,
AnimationMoveFrameLeft,
AnimationMoveFrameRight,
AnimationNew,
AnimationOpenTemplate,
AnimationPreviewInBrowser,
AnimationReverseFrames,
AnimationThumbnailSize,
AnimationTween,
EditCopy,
EditCut,
EditInsertImage,
EditPaste,
EditPasteAsNewImage,
EditPasteFromClipboard,
EditPasteFromClipboardAsNewImage,
EditRedo,
EditRedoAll,
EditReload,
EditReset,
EditUndo,
EditUndoAll,
D3Effects,
BatchWarhol,
EffectsArtistic,
EffectsBlur,
EffectsCollage,
EffectsColors,
EffectsDesign,
EffectsDistort,
EffectsEdge,
EffectBrowser,
EffectsFlags,
EffectsFrame,
EffectsGames,
EffectsKaleidoscope,
EffectsMaze,
EffectsMosaic,
EffectsPainting,
EffectsPolaroid,
EffectsReflection,
EffectsRender,
RepeatLastAction,
EffectsSpecial,
EffectsStylize,
EffectsTessellation,
EffectsTexture,
EffectsTwoColors,
EffectsTypographic,
UltimateFractal,
FileClearList,
FileClose,
FileCloseAll,
FileCloseAllButThis,
FileOpenContainingFolder,
FileDelete,
FileExit,
FileFormatAssociations,
GIFQuality,
JPGQuality,
FileNew,
FileOpen,
FilePageSetup,
FilePrint,
FilePrintPreview,
FileRecentFiles,
FileSave,
FileSaveAs,
FileSaveImage,
FileSaveParameters,
WebcamSnapshot,
CheckAll,
FunctionsClearList,
Examples,
FunctionsRemove,
UncheckAll,
FavoritesAndHistory,
MenuBar,
Palettes,
ShortcutandFunctionKeys,
StatusBar,
Toolbars,
UsingPreviewWindows,
HelpAbout,
HelpAboutFotoviewGraphing,
HelpAboutPopArtBooth,
HelpAboutPopArtStudio,
HelpAboutUltimateFractal,
HelpAboutWordArtist,
HelpEnterKey,
HelpIndex,
HelpLanguage,
HelpOnlineHelpFile,
HelpOrder,
HowDoIOpenATemplateInAnExistingImage,
HowDoIAddTextBalloon,
HowDoIApplyEffectsToRasterLayers,
HowDoIRemoveRedEyes,
HowDoICreateACollage,
HowDoIColorAccent,
HowDoICreateAPopArtImage,
HowDoICreateALayeredImage,
HowDoICreateAnAnimatedGIF,
HowDoICreatePolygonsAndBeziers,
HowDoICropImage,
HowDoIDrawTextAlongAPath,
HowDoIMakeSelections,
HowDoIMovePixels,
HowDoIEditPSDFiles,
HowDoITheLittleBoyPopArtTutorial,
HowDoIUseAndyWarholBatchConversion,
HowDoIUsePopArtBooth,
HowDoITextArt,
HowDoIUseTween,
HowDoIWorkWithLayers,
AdvancedMultiply,
CanvasSize,
ColorCount,
ContentAwareScale,
CropNonRectangular,
Crop,
DropShadow,
Duplicate,
ImageFill,
ImageFlip,
GalleryWrap,
Multiply,
Offset,
PrintSize,
ImageProperties,
Resize,
ImageRotate,
Split,
Watermark,
LayerApplyToBackground,
LayerBringToFront,
LayerCopy,
LayerDelete,
LayerDeleteGroup,
LayerDuplicate,
LayerFlattenImage,
LayerHideAll,
LayerHide,
LBLayerBasics,
LayerName,
LayerNameAndVisibility,
LayerMergeDown,
LayerMergeGroup,
LayerMergeVisible,
LayerMoveDown,
LayerMoveUp,
LayerNew,
LayerOpacity,
LayerPaste,
LayerProperties,
LayerSendToBack,
LayerShowAll,
LayerShow,
LayerThumbnailSize,
OptionsAddToFavorites,
OptionsColors,
OptionsDeleteAllFavorites,
OptionsDeleteFavorite,
OptionsDownloadFavorites,
FractalEditGradient,
OptionsOpenGradient,
OptionsOrganizeFavorites,
OptionsPredefinedGradients,
OptionsRandomColors,
ViewFavoritesAndHistory,
Buddha1,
Buddha2,
CocaCola2,
Dots,
Elvis1,
Elvis2,
Elvis3,
Halftone,
Martini,
NeonArt,
NeonGlow2,
Panels,
PopArtGirls,
RobertRauschenberg,
Lichtenstein,
EndlessSummer,
TomSlaughter,
Whisky,
YesWeCan,
ClearImage,
SelectionClipArt,
SelectionDeselect,
SelectionEllipse,
SelectionErase,
SelectionExpandContract,
SelectionInvert,
SelectionLasso,
MagicWand,
SelectionMove,
SelectionOpenPolygon,
SelectionPolygon,
SelectionRectangle,
SelectionRotate,
SelectionSavePolygon,
SelectionScale,
SelectionSelectAll,
SelectionBrush,
SelectionText,
SelectionCurve,
Dingbats,
TextEllipse,
TextDrawAlongPath,
TextSpiral,
Symbol,
Text,
TextArt,
Batch,
ToolsBrush,
ToolsClipArt,
CloneStampTool,
ToolsPalette,
ColorPicker,
ToolsColors,
ToolsDistort,
ToolsEraser,
FotoviewGraphing,
ToolsGradient,
Line,
LineStyle,
ToolsMagicPen,
Measure,
MovePixels,
OutlineTool,
PaintBucket,
Hand,
ToolsPath,
Pencil,
RedEyeRemoval,
ToolsRetouch,
ToolsShape,
ToolsSS,
ViewAxes,
ViewDefaultValues,
ViewDerivative,
ViewFullScreen,
ViewGrid,
ViewGridProperties,
Histogram,
ViewLegend,
ViewMagnifier,
ViewMultiplesOfPi,
ViewNextImage,
ViewOptions,
ViewPreviewInBrowser,
ViewPreviousImage,
ViewRefresh,
ViewRulers,
SlideShow,
ViewSnapToGrid,
ViewStatusBar,
ViewToolbars,
ViewUnits,
ViewWindows,
ViewZoom,
ViewZoomInX,
ViewZoomInY,
ViewZoomOutX,
ViewZoomOutY,
AddNoise,
Despeckle,
EdgePreservingBlur,
Median,
ChannelFiltering,
AnimationExportAllFrames,
AnimationExportToGif,
AnimationExportToAVI,
AnimationExportToFlash,
AnimationLarge,
AnimationMedium,
AnimationSmall,
Blue,
Cyan,
MCGradientColorize,
Green,
Hue,
Magenta,
Red,
Yellow,
BevelEdges,
Cube,
MapImage,
Photobend,
Photofold,
MapImageRandom,
BlackPencil,
ClipArtCutOut1,
ClipArtCutOut2,
ColorAccent,
DiscoLights,
Glow,
Graffiti,
NeonGlow,
PhotoMosaicSimple,
Posterize,
Psychedelic,
Sketch,
Solarize,
StainedGlass,
StreetArtStencil,
ThresholdLines,
UrbanInk,
UserDefined,
MotionBlur,
RadialBlur,
SpinBlur,
ZoomBlur,
CollageOfHangingPolaroids,
FilmStripCollage,
GalateaCollage,
PhotoCollage,
PictureWallCollage,
PostageStampCollage,
ShapeCollage,
StampSheetCollage,
Grayscale,
Holga,
Holga1,
Holga2,
Invert,
InvertLuminance,
ReduceColors,
ReplaceColor,
RotateColors,
Sepia,
Swap,
BrickWall,
Checkerboard,
RenderCircles,
ColoredCircles,
Fifties,
Honeycomb,
RenderLines,
Maze,
RandomSizedDots,
Rays,
RenderRectangles,
RetroCircles,
RetroPopCircles1,
RetroPopCircles2,
RetroPopSquares,
RetroSquares,
TechnoDots,
TechnoSquares,
RenderWaves,
BendImage,
Bulge,
CurledPage,
Curls,
DistortFlag,
Fold,
Glass,
InsideOut,
Pixelate,
PolarCoordinates,
PolarInversion,
Ripple,
Shift,
Skew,
Sphere,
Swirl,
TimeWarp,
Twist,
Waves,
Contour,
GlowingEdges,
Laplace,
Outline,
Sobel,
Canny,
Australia,
Canada,
FlagBackground,
Flags,
Germany,
UnitedKingdom,
UnitedStates,
FrameBrush,
InsideCircles,
FrameEffect,
FrameImage,
MeanderBorder,
OutsideFrame,
FrameParty,
PictureFrame,
RadialStripes,
InsideSquares,
Squares,
Stripes,
Vignette,
Lego,
Ministeck,
Puzzle,
SlidingPuzzle,
Tetris,
Kaleidoscope30,
Kaleidoscope45,
Kaleidoscope60,
KaleidoscopeDouble,
KaleidoscopePattern,
RandomKaleidoscope,
KaleidoscopeSeamlessTile,
ArcadeStyle,
HexagonMaze,
MazeFromClipArt,
MazeFromShape,
MazeGenerator,
PacMan,
TankBattalion,
ClipArtMosaic,
PhotoMosaic,
TextMosaic,
Cubism,
Impressionism,
Klee,
Mondriaan,
MondriaanMosaic,
OilPainting,
Pointillism,
Galatea,
TridemK,
BigPicture,
PolaroidDrosteEffect,
HangingPolaroids,
InsertImageAsBendedPhoto,
InsertImageAsPolaroid,
PolaroidPhoto,
SinglePhotoCollage,
PolaroidStack,
VintagePolaroid1,
VintagePolaroid2,
Mirror,
TileReflection,
WaterReflection,
WetFloorReflection,
BloodSplatters,
Canvas,
Clouds,
CubicMandelbrotFractal,
Earth,
Fire,
Mars,
Moon,
NewtonFractal,
QuarticMandelbrotFractal,
Rain,
Rainbow,
RandomImage,
RandomShape,
Sand,
Snow,
Stars,
Universe,
WaterDrop,
WaterDrops,
BackgroundOfDollarBills,
Blueprint,
CloudsPortrait,
DiscoBall,
DollarBill,
DollarBillsInACircle,
DrosteEffect,
FadeToEffect,
MoneySky,
Movie,
NightVision,
OldPhoto,
OutOfBounds,
PhotosInTheSky,
SandsOfTime,
TheMatrix,
TiltShift,
BrokenGlass,
Extrude,
FrostedGlass,
ImageOnFire,
Shatter,
Smooth,
StarLens,
Wind,
TessellationHexagons,
MCEscher,
Meander,
TessellationSquares,
TessellationTriangles,
Emboss,
Engraved,
MosaicTiles,
PaintingOnCrackedWall,
ReliefMap,
SeamlessBackground,
SeamlessTile,
Texture,
WaveEngraving,
WovenPhoto,
DitheringBurkes,
Dithering,
TwoColorsDots,
ErrorDiffusion,
DitheringFloydSteinberg,
DitheringOrdered,
TwoColorsSquares,
DitheringStucki,
Threshold,
AsciiArt,
GrammyArt,
SkyWriting,
TypoEffect,
FileOpenAnimation,
FileOpenButton,
FileOpenFile,
FileOpenLogo,
OIOpeningImages,
FileOpenSpeechBubble,
FileOpenTemplate,
HelpGerman,
HelpEnglish,
HelpSpanish,
HelpFrench,
HelpItalian,
HelpDutch,
HelpPolish,
HelpPortuguese,
HelpRussian,
HelpJapanese,
FlipHorizontal,
FlipVertical,
Rotate180,
Rotate270,
Rotate90,
RotateByAngle,
LayerNewGroup,
LayerNewRasterLayer,
LayerNewVectorLayer,
LBBackgroundlayer,
LBCopyAndPaste,
LBGroups,
LBLayerOpacity,
LBRasterlayers,
LBShowingAndHidingLayers,
LBVectorlayers,
MapOneEightSphere1,
MapOneEightSphere2,
MapOneEightSphere3,
MapOneEightSphere4,
MapCone1,
MapCone2,
MapCube1,
MapCube2,
MapCube3,
MapCube4,
MapCylinder1,
MapCylinder2,
MapPrism1,
MapPrism2,
MapPrism3,
MapPrism4,
MapPyramid,
MapSphere,
OptionsGradient,
OptionsHue,
AnimationPalette,
ColorPalette,
HistoryPalette,
ImagesPalette,
LayersPalette,
NavigatorPalette,
PastePropertiesPalette,
SelectionPalette,
ToolOptionsPalette,
PanelsBasic,
PanelsHue,
PanelsHueModifier,
PanelsNeonArt,
PanelsNeonGlow,
PanelsPsychedelic,
PanelsThreshold,
PopArtGirlsCaramel,
PopArtGirlsLemon,
PopArtGirlsRed,
AceRuminations,
JapRuminations,
JohnRuminations,
TextBezier,
TextPolygon,
TextPolyline,
AdirondackChair,
Camera,
Hats,
Watches,
Suitcase,
ToolbarEffects,
ToolbarStandard,
ToolbarText,
ToolbarTools,
ToolsAirbrush,
Effectbrush,
Historybrush,
Brush,
SplatterBrush,
AddClipArt,
ClipArt1,
ClipArt2,
OrganizeClipArt,
BurnTool,
DodgeTool,
SpongeTool,
CornerPin,
Liquify,
MeshWarp,
Eraser,
MagicEraser,
FourColorGradient,
SolidColor,
ConicalGradient,
Gradient,
TransparencyGradient,
MCGradient,
ClipArtPen,
RetroPen,
TetrisPen,
ColorPalettes,
PaletteFromImage,
PaletteSelection,
PathAsymmetricPoint,
PathBezier,
PathCurveAfter,
PathCurveBefore,
PathCuspPoint,
PathFlipPolygon,
PathFlipHorizontalPolygon,
PathFlipVerticalPolygon,
PathInsertPoint,
PathLineAfter,
PathLineBefore,
PathMovePoint,
PathPoint,
PathOpenPath,
PathPolygon,
PathPolyline,
PathRemovePoint,
PathSavePath,
PathSymmetricPoint,
PathPolygonToBezier,
BlurTool,
ContentAwareFill,
HealingBrush,
SharpenTool,
SmudgeTool,
SpotHealingBrush,
D3Object,
CircularShape,
GridLines,
MCShape,
Shape1,
Shape,
SSNSidedShape2,
SSNSidedShape3,
SSNSidedShape4,
SSNPointedCross,
SSNPointedStar,
SSNSidedPolygon,
SSSymmetricShapeToBezier,
SSSymmetricShapeToPolygon,
SSSymmetricShapeToSelection,
PWRestore,
PWHelp,
PWNavigate,
PWOpacity,
PWOpen,
PWRandomValues,
PWSave,
PWSplitWindow,
ViewMagnifier500,
ViewMagnifier1000,
ViewMagnifier3000,
ViewMagnifierHide,
ViewToolbarEffects,
ViewToolbarStandard,
ViewToolbarText,
ViewUnitsCentimeters,
ViewUnitsInches,
ViewUnitsPixels,
ViewAnimationWindow,
ViewFitToWindow,
ViewActualSize,
ViewZoomIn,
ViewZoomOut,
WebCamFitToWindow,
WebCamFlash,
WebCamHelp,
WebCamProperties,
WebCamSound,
WebCamZoomNormal,
Whisky1,
Whisky4,
Whisky3,
Whisky6,
Whisky2,
Whisky5,
ColorPaletteColor,
ColorPaletteMCGradient,
ColorPalettePattern,
ColorPaletteImage,
MovePaletteDown,
MovePaletteUp,
NewColorPalette,
OpenASE,
OpenColorPalettes,
RandomColorPalette,
ReloadColorPalettes,
RemovePalette,
SaveAllColorPalettes,
SaveASE,
FrameParty0,
FrameParty1,
FrameParty2,
FileClose2,
LiquifyGrow,
LiquifyMove,
LiquifyPushLeft,
LiquifyRotate,
LiquifyShrink,
OICapturingImages,
OIDragAndDrop,
OIOpeningExistingImages,
OIPASFileformat,
SwapBGR,
SwapBRG,
SwapGBR,
SwapGRB,
SwapRBG,
Adjust,
AndyWarhol,
Animation,
CmdApply,
CmdApplyAsNewRasterLayer,
CmdApplyAsNewVectorLayer,
CmdApplyToBackground,
CmdApplyToRaster,
CmdPropertiesShape,
BlackMask,
CmdCancel,
Chrome,
CmdConvertToRasterLayer,
Darken,
Edit,
Effect,
Effects,
File,
Functions,
GettingToKnowTheProgram,
Help,
HowDoI,
Image,
LayerBackground,
Layers,
Miscallenous,
AnimationNewLayersVisibleInFrames,
None,
Null,
OpenFolder,
Options,
PopArt,
PopArtBooth,
Selection,
Shadow,
ShadowProperties,
CmdPropertiesText,
TextMain,
Tools,
CmdPolygonToBezier,
Transition,
View,
AbstractBackground,
AboriginalArt,
PopArtBackground,
Banksy,
Vectorize,
VectorPopArt,
PopArtBackground1,
PopArtBackground2,
PopArtBackground3,
TripleElvis,
/**
 * Last constant, ordinal 887, which matches the highest case in AndroidName. A constant added
 * after it needs a matching case 888 there to get a label.
 */
BohemianRhapsody,
	}

	// Sizes of the parameter slot arrays declared further down. getParameters writes one field per
	// slot whether or not the slot is used, so changing any of these sizes changes the field
	// layout and breaks strings saved with the old sizes.
	static public final int  MAX_BOOLPAR = 20;
	static public final int  MAX_COLORPAR = 10;
	static public final int  MAX_INTPAR = 20;
	static public final int  MAX_LISTPAR = 2;
	static public final int  MAX_STRINGPAR = 1;
	// Field delimiter for the parameter string. setParameters passes it to String.split as a
	// regular expression, which works here because a comma has no special meaning there.
	static public final String  SEPARATOR = ",";
	// Placeholder written for an empty slot or an empty string. On reading, it leaves the slot's
	// current value untouched, so every slot keeps its position in the string.
	static public final String  PAR_NULL = "[<NULL>]";
	// Replacement for commas inside string parameter values, so that user text cannot add extra
	// fields. For example, "a,b" is written as "a[<COMMA>]b" and restored to "a,b" by
	// setParameters.
	static public final String  ESCAPE_SEPARATOR = "[<COMMA>]";

	// Returns the user-visible label for a type. Labels shared by the text, shape and clip-art
	// variants are handled here, and every other type falls through to the ordinal lookup in
	// AndroidName.
	static public String Name(EffectType effecttype)
	{
		// Several constants share one case group, so their variants show the same label. For
		// example, TextShadow, SpeechBubbleShadow, ShapeShadow and ClipArtShadow all display
		// "Shadow".
		switch (effecttype)
		{
		case ClipArt1: return "Clip Art";
		// The three 3D-effect variants of text, shape and clip art fall through to a single label.
		case TextD3Effect:
		case ShapeD3Effect:
		case ClipArtD3Effect: return "3D Effect";
		case TextGlowEffect:
		case ShapeGlowEffect:
		case ClipArtGlowEffect: return "Glow Effect";
		case TextOutline:
		case SpeechBubbleOutline:
		case ShapeOutline:
		case ClipArtOutline: return "Outline";
		// OutlineTool is grouped here, so it shows "Outline Effect" rather than the "Outline Tool"
		// label that AndroidName has for its ordinal.
		case TextOutlineTool:
		case OutlineTool:
		case ShapeOutlineTool:
		case ClipArtOutlineTool: return "Outline Effect";
		case TextShadow:
		case SpeechBubbleShadow:
		case ShapeShadow:
		case ClipArtShadow: return "Shadow";
		case TextStyle: return "Style";
		case Polygon: return "Polygon";
		case Polyline: return "Polyline";
		case ShapeCutout: return "Shape Cutout";
		case ClipArtBackground: return "ClipArt Background";
		case RoundCorner: return "Round Corner";
		case Circle: return "Circle";
		case Circles: return "Circles";
		case Cone: return "Cone";
		case Grid: return "Grid";
		case Minecraft: return "Minecraft";
		case RadialGradient: return "Radial Gradient";
		case Opacity: return "Opacity";
		case Sticker: return "Sticker";
		case Collage: return "Collage";
		case ColorizeMe: return "Colorize Me";
		case OpArt: return "Op-Art";
		case SpeechBubble: return "Speech Bubble";
		case SnapshotFocus: return "Snapshot Focus";
		case Frame: return "Frame";
		case FileInsert: return "Insert Image";
		case FileCamera: return "Take a Picture";
		case FileOpenFromURL: return "Open Image from URL";
		case FileShare: return "Share";
		case ValentineStripes: return "Valentine Stripes";
		}
		// Every type without a case above is resolved by ordinal. A type that AndroidName also
		// lacks yields an empty string.
		return AndroidName(effecttype);
	}

	// Indexed by the ordinal of EffectType, so the order of its constants must not change.
	static public String AndroidName(EffectType effecttype)
	{
		// The switch is on the ordinal rather than the constant, so each case number must equal
		// the declaration position of the intended constant in EffectType.
		switch (effecttype.ordinal())
		{
		// Ordinal 44 is AddRemoveNoise. Ordinals below 44 have no case here because Name answers
		// them before calling this method.
		case 44: return "Add / Remove Noise";
		case 45: return "Brightness";
		case 46: return "Brightness / Contrast";
		case 47: return "Color Balance";
		case 48: return "Colorize";
		case 49: return "Contrast Correction";
		case 50: return "Curves";
		case 51: return "CMYK";
		case 52: return "Gamma Correction";
		case 53: return "Gaussian Blur";
		// Ordinal 54 (Grid) has no case, so this method returns an empty string for it; Name
		// supplies its label before reaching here.
		case 55: return "HSL Filtering";
		case 56: return "HSL Linear";
		case 57: return "Hue / Saturation / Luminance";
		case 58: return "Levels";
		case 59: return "Mean";
		case 60: return "RGBA";
		case 61: return "Sharpen";
		case 62: return "Transparency from Color";
		case 63: return "Unsharp Mask";
		case 64: return "300 SL Coupe, 1954";
		case 65: return "Andy Warhol Self Portrait";
		case 66: return "Basic Andy Warhol Effect";
		case 67: return "Brooklyn Bridge, 1983 (1)";
		case 68: return "Brooklyn Bridge, 1983 (2)";
		case 69: return "Brooklyn Bridge, 1983 (3)";
		case 70: return "Che";
		case 71: return "Coca Cola";
		case 72: return "Dollar Sign, 1982";
		case 73: return "Guns, 1981-82";
		case 74: return "Karen Kain, 1980";
		case 75: return "Mao, 1972";
		case 76: return "Marilyn";
		case 77: return "Mercedes Type 400, 1925";
		case 78: return "Mildred Scheel, 1980";
		case 79: return "Sachiko, 1977 (1)";
		case 80: return "Sachiko, 1977 (2)";
		case 81: return "Self Portrait, 1966";
		case 82: return "Speed Skater, 1983 (1)";
		case 83: return "Speed Skater, 1983 (2)";
		case 84: return "Speed Skater, 1983 (3)";
		// Ordinal 85 (Sticker) has no case, so it also falls to the empty-string result here; Name
		// handles it first.
		case 86: return "Ten Marilyns";
		case 87: return "Willy Brandt, 1976";
		case 88: return "Animation Wizard";
		case 89: return "Convert Animation to Image";
		case 90: return "Convert Image to Animation";
		case 91: return "Delete Frame";
		case 92: return "Duplicate Frame";
		case 93: return "Export";
		case 94: return "Modify Frame Properties";
		case 95: return "Move Frame Left";
		case 96: return "Move Frame Right";
		case 97: return "New animation";
		case 98: return "Open Template";
		case 99: return "Preview in Browser";
		case 100: return "Reverse Frames";
		case 101: return "Thumbnail Size";
		case 102: return "Tween";
		case 103: return "Copy";
		case 104: return "Cut";
		case 105: return "Insert Image From File";
		case 106: return "Paste";
		case 107: return "Paste as New Image";
		case 108: return "Paste from Clipboard";
		case 109: return "Paste from Clipboard as New Image";
		case 110: return "Redo";
		case 111: return "Redo All";
		case 112: return "Reload Image";
		case 113: return "Reset";
		case 114: return "Undo";
		case 115: return "Undo All";
		case 116: return "3D Effects";
		case 117: return "Andy Warhol Batch Conversion";
		case 118: return "Artistic";
		case 119: return "Blur";
		case 120: return "Collage";
		case 121: return "Colors";
		case 122: return "Design";
		case 123: return "Distort";
		case 124: return "Edge";
		case 125: return "Effect Browser";
		case 126: return "Flags";
		case 127: return "Frame";
		case 128: return "Games";
		case 129: return "Kaleidoscope";
		case 130: return "Maze";
		case 131: return "Mosaic";
		case 132: return "Painting";
		case 133: return "Polaroid Madness";
		case 134: return "Reflection";
		case 135: return "Render";
		case 136: return "Repeat Last Action";
		case 137: return "Special Effects";
		case 138: return "Stylize";
		case 139: return "Tessellation";
		case 140: return "Texture";
		case 141: return "Two Colors";
		case 142: return "Typographic Effects";
		case 143: return "Ultimate Fractal";
		case 144: return "Clear List";
		case 145: return "Close";
		case 146: return "Close All";
		case 147: return "Close All But This";
		case 148: return "Open Containing Folder";
		case 149: return "Delete";
		case 150: return "Exit";
		case 151: return "File Format Associations";
		case 152: return "GIF Quality";
		case 153: return "JPG Quality";
		case 154: return "New";
		case 155: return "Open";
		case 156: return "Page Setup";
		case 157: return "Print";
		case 158: return "Print Preview";
		case 159: return "Recent Files";
		case 160: return "Save";
		case 161: return "Save As";
		case 162: return "Save Image";
		case 163: return "Save Parameters";
		case 164: return "Webcam Snapshot";
		case 165: return "Check All";
		case 166: return "Clear List";
		case 167: return "Examples";
		case 168: return "Remove";
		case 169: return "Uncheck All";
		case 170: return "Favorites and History";
		case 171: return "Menu bar";
		case 172: return "Palettes";
		case 173: return "Shortcut and Function Keys";
		case 174: return "Status Bar";
		case 175: return "Toolbars";
		case 176: return "Using Preview Windows";
		case 177: return "About";
		case 178: return "About Fotoview Graphing";
		case 179: return "About Pop Art Booth";
		case 180: return "About Yes We Can";
		case 181: return "About Ultimate Fractal";
		case 182: return "About Word Artist";
		case 183: return "Enter Registration Key";
		case 184: return "Index and Search";
		case 185: return "Language";
		case 186: return "Online Help File";
		case 187: return "Order";
		case 188: return "Add a Template to my Image";
		case 189: return "Add a Text Balloon to my Image";
		case 190: return "Apply Effects to a Raster Layer";
		case 191: return "Automatically correct red eyes";
		case 192: return "Create a Collage";
		case 193: return "Create a Color Accent";
		case 194: return "Create a Pop Art Image";
		case 195: return "Create a Vector Logo";
		case 196: return "Create an animated Gif";
		case 197: return "Create Polygons and Beziers";
		case 198: return "Crop an Image";
		case 199: return "Draw Text along a Path";
		case 200: return "Make Selections";
		case 201: return "Move Pixels in a Raster Layer";
		case 202: return "Open, edit and save files and layers in Adobe Photoshop (PSD) format";
		case 203: return "The 'Little Boy' Pop Art Tutorial";
		case 204: return "Use Andy Warhol Batch Conversion";
		case 205: return "Use Pop Art Booth";
		case 206: return "Use the Text Art Tool";
		case 207: return "Use the Tween command";
		case 208: return "Work with Layers";
		case 209: return "Advanced Multiply";
		case 210: return "Canvas Size";
		case 211: return "Color Count";
		case 212: return "Content-Aware Scale";
		case 213: return "Crop non rectangular selection";
		case 214: return "Crop to Selection";
		case 215: return "Drop Shadow";
		case 216: return "Duplicate";
		case 217: return "Fill";
		case 218: return "Flip";
		case 219: return "Gallery Wrap";
		case 220: return "Multiply";
		case 221: return "Offset";
		case 222: return "Print Size";
		case 223: return "Properties";
		case 224: return "Resize";
		case 225: return "Rotate";
		case 226: return "Split";
		case 227: return "Watermark";
		case 228: return "Apply to Background";
		case 229: return "Bring to Front";
		case 230: return "Copy";
		case 231: return "Delete";
		case 232: return "Delete Group";
		case 233: return "Duplicate";
		case 234: return "Flatten Image";
		case 235: return "Hide All";
		case 236: return "Hide Layer";
		case 237: return "Layer Basics";
		case 238: return "Layer Name";
		case 239: return "Layer Name and Visibility";
		case 240: return "Merge Down";
		case 241: return "Merge Group";
		case 242: return "Merge Visible";
		case 243: return "Move Down";
		case 244: return "Move Up";
		case 245: return "New";
		case 246: return "Opacity";
		case 247: return "Paste";
		case 248: return "Properties";
		case 249: return "Send to Back";
		case 250: return "Show All";
		case 251: return "Show Layer";
		case 252: return "Thumbnail Size";
		case 253: return "Add to Favorites";
		case 254: return "Colors";
		case 255: return "Delete All Favorites";
		case 256: return "Delete Favorite";
		case 257: return "Download Favorites";
		case 258: return "Edit Gradient";
		case 259: return "Open Gradient";
		case 260: return "Organize Favorites";
		case 261: return "Predefined Gradients";
		case 262: return "Random Colors";
		case 263: return "View Favorites and History";
		case 264: return "Buddha (1)";
		case 265: return "Buddha (2)";
		case 266: return "Coca Cola";
		case 267: return "Dots";
		case 268: return "Elvis (1)";
		case 269: return "Elvis (2)";
		case 270: return "Elvis (3)";
		case 271: return "Halftone";
		case 272: return "Martini";
		case 273: return "Neon Art";
		case 274: return "Neon Glow n x n";
		case 275: return "Panels";
		case 276: return "Pop Art Girls";
		case 277: return "Robert Rauschenberg";
		case 278: return "Roy Lichtenstein";
		case 279: return "The Endless Summer";
		case 280: return "Tom Slaughter";
		case 281: return "Whisky A Go Go";
		case 282: return "Yes We Can";
		case 283: return "Clear Image";
		case 284: return "Clip Art Selection";
		case 285: return "Deselect / Apply";
		case 286: return "Ellipse";
		case 287: return "Erase Selected Pixels";
		case 288: return "Expand / Contract Selection";
		case 289: return "Invert";
		case 290: return "Lasso";
		case 291: return "Magic Wand";
		case 292: return "Move Selection";
		case 293: return "Open Points";
		case 294: return "Polygon";
		case 295: return "Rectangle";
		case 296: return "Rotate Selection";
		case 297: return "Save Points";
		case 298: return "Scale Selection";
		case 299: return "Select All";
		case 300: return "Selection Brush";
		case 301: return "Text Selection";
		case 302: return "Transform into Curve";
		case 303: return "Dingbats";
		case 304: return "Draw along Ellipse";
		case 305: return "Draw along Path";
		case 306: return "Spiral Text";
		case 307: return "Symbol";
		case 308: return "Text";
		case 309: return "Text Art";
		case 310: return "Batch Conversion";
		case 311: return "Brush";
		case 312: return "Clip Art";
		case 313: return "Clone Stamp Tool";
		case 314: return "Color Palette";
		case 315: return "Color Selection";
		case 316: return "Colors";
		case 317: return "Distort";
		case 318: return "Eraser";
		case 319: return "Fotoview Graphing";
		case 320: return "Gradient";
		case 321: return "Line";
		case 322: return "Line Style";
		case 323: return "Magic Pen";
		case 324: return "Measure";
		case 325: return "Move Pixels";
		case 326: return "Outline Tool";
		case 327: return "Paint Bucket";
		case 328: return "Pan";
		case 329: return "Path";
		case 330: return "Pencil";
		case 331: return "Red-eye Removal";
		case 332: return "Retouch";
		case 333: return "Shapes";
		case 334: return "Symmetric Shape";
		case 335: return "Axes";
		case 336: return "Default values";
		case 337: return "Derivative";
		case 338: return "Full screen";
		case 339: return "Grid";
		case 340: return "Grid Properties";
		case 341: return "Histogram";
		case 342: return "Legend";
		case 343: return "Magnifier";
		case 344: return "Multiples of Pi";
		case 345: return "Next Image";
		case 346: return "Options";
		case 347: return "Preview in Browser";
		case 348: return "Previous image";
		case 349: return "Refresh";
		case 350: return "Rulers";
		case 351: return "Slide Show";
		case 352: return "Snap to Grid";
		case 353: return "Status Bar";
		case 354: return "Toolbars";
		case 355: return "Units";
		case 356: return "Window";
		case 357: return "Zoom";
		case 358: return "Zoom in the X-Axis";
		case 359: return "Zoom in the Y-Axis";
		case 360: return "Zoom out the X-Axis";
		case 361: return "Zoom out the Y-Axis";
		case 362: return "Add Noise";
		case 363: return "Despeckle";
		case 364: return "Edge Preserving Smooth";
		case 365: return "Median";
		case 366: return "Channel Filtering";
		case 367: return "Export All Frames";
		case 368: return "Export to Animated GIF";
		case 369: return "Export to AVI";
		case 370: return "Export to Flash";
		case 371: return "Large";
		case 372: return "Medium";
		case 373: return "Small";
		case 374: return "Blue";
		case 375: return "Cyan";
		case 376: return "Gradient Colorization";
		case 377: return "Green";
		case 378: return "Hue";
		case 379: return "Magenta";
		case 380: return "Red";
		case 381: return "Yellow";
		case 382: return "Bevel Edges";
		case 383: return "Cube";
		case 384: return "Map Image to 3D Object";
		case 385: return "Photobend";
		case 386: return "Photofold";
		case 387: return "Random 3D Object";
		case 388: return "Black Pencil";
		case 389: return "Clip Art Cut Out (1)";
		case 390: return "Clip Art Cut Out (2)";
		case 391: return "Color Accent";
		case 392: return "Disco Lights";
		case 393: return "Glow";
		case 394: return "Graffiti";
		case 395: return "Neon Glow";
		case 396: return "Photo Mosaic (Simple)";
		case 397: return "Posterize";
		case 398: return "Psychedelic";
		case 399: return "Sketch";
		case 400: return "Solarize";
		case 401: return "Stained Glass";
		case 402: return "Street Art Stencil";
		case 403: return "Threshold Lines";
		case 404: return "Urban Ink";
		case 405: return "User Defined";
		case 406: return "Motion Blur";
		case 407: return "Radial Blur";
		case 408: return "Spin Blur";
		case 409: return "Zoom Blur";
		case 410: return "Collage of Hanging Polaroids";
		case 411: return "Film Strips";
		case 412: return "Galatea Collage";
		case 413: return "Photo Collage";
		case 414: return "Picture Wall Collage";
		case 415: return "Postage Stamps";
		case 416: return "Shape Collage";
		case 417: return "Stamp Sheets";
		case 418: return "Grayscale";
		case 419: return "Holga";
		case 420: return "Holga (1)";
		case 421: return "Holga (2)";
		case 422: return "Invert";
		case 423: return "Invert Lightness";
		case 424: return "Reduce Colors";
		case 425: return "Replace Color";
		case 426: return "Rotate Color Channels";
		case 427: return "Sepia";
		case 428: return "Swap Color Channels";
		case 429: return "Brick Wall";
		case 430: return "Checkerboard";
		case 431: return "Circles";
		case 432: return "Colored Circles";
		case 433: return "Fifties";
		case 434: return "Honeycomb";
		case 435: return "Lines";
		case 436: return "Maze";
		case 437: return "Random Sized Dots";
		case 438: return "Rays";
		case 439: return "Rectangles";
		case 440: return "Retro Circles";
		case 441: return "Retro Pop Circles (1)";
		case 442: return "Retro Pop Circles (2)";
		case 443: return "Retro Pop Squares";
		case 444: return "Retro Squares";
		case 445: return "Techno Dots";
		case 446: return "Techno Squares";
		case 447: return "Waves";
		case 448: return "Bend Image";
		case 449: return "Bulge";
		case 450: return "Curled Page";
		case 451: return "Curls";
		case 452: return "Flag";
		case 453: return "Fold";
		case 454: return "Glass";
		case 455: return "Inside Out";
		case 456: return "Pixelate";
		case 457: return "Polar Coordinates";
		case 458: return "Polar Inversion";
		case 459: return "Ripple";
		case 460: return "Shift";
		case 461: return "Skew";
		case 462: return "Spherize";
		case 463: return "Swirl";
		case 464: return "Timewarp";
		case 465: return "Twist";
		case 466: return "Waves";
		case 467: return "Contour";
		case 468: return "Glowing Edges";
		case 469: return "Laplace";
		case 470: return "Outline";
		case 471: return "Sobel";
		case 472: return "Canny";
		case 473: return "Australia";
		case 474: return "Canada";
		case 475: return "Flag as background";
		case 476: return "Flags";
		case 477: return "Germany";
		case 478: return "United Kingdom";
		case 479: return "United States";
		case 480: return "Brush";
		case 481: return "Circles";
		case 482: return "Effect";
		case 483: return "Image";
		case 484: return "Meander";
		case 485: return "Outside Frame";
		case 486: return "Party";
		case 487: return "Picture Frame";
		case 488: return "Radial Stripes";
		case 489: return "Rectangles";
		case 490: return "Squares";
		case 491: return "Stripes";
		case 492: return "Vignette";
		case 493: return "Lego Mosaic";
		case 494: return "Ministeck Mosaic";
		case 495: return "Puzzle";
		case 496: return "Sliding Puzzle";
		case 497: return "Tetris";
		case 498: return "Kaleidoscope (30\u00b0)";
		case 499: return "Kaleidoscope (45\u00b0)";
		case 500: return "Kaleidoscope (60\u00b0)";
		case 501: return "Kaleidoscope (double)";
		case 502: return "Kaleidoscope Pattern";
		case 503: return "Random Kaleidoscope";
		case 504: return "Seamless Tile";
		case 505: return "Arcade Style";
		case 506: return "Hexagon Maze";
		case 507: return "Maze from Clip Art";
		case 508: return "Maze from Image";
		case 509: return "Maze Generator";
		case 510: return "Pac-Man";
		case 511: return "Tank Battalion";
		case 512: return "Clip Art Mosaic";
		case 513: return "Photo Mosaic";
		case 514: return "Text Mosaic";
		case 515: return "Cubism";
		case 516: return "Impressionism";
		case 517: return "Klee";
		case 518: return "Mondriaan";
		case 519: return "Mondriaan Mosaic";
		case 520: return "Oil Painting";
		case 521: return "Pointillism";
		case 522: return "Galatea";
		case 523: return "Victor Vasarely - Tridem K";
		case 524: return "Big Picture";
		case 525: return "Droste Effect";
		case 526: return "Hanging Polaroids";
		case 527: return "Insert Image As Bended Photo";
		case 528: return "Insert Image As Polaroid";
		case 529: return "Polaroid";
		case 530: return "Single Photo Collage";
		case 531: return "Stack of Polaroids";
		case 532: return "Vintage Polaroid Effect (1)";
		case 533: return "Vintage Polaroid Effect (2)";
		case 534: return "Mirror";
		case 535: return "Tile Reflection";
		case 536: return "Water Reflection";
		case 537: return "Wet Floor Reflection";
		case 538: return "Blood Splatters";
		case 539: return "Canvas";
		case 540: return "Clouds";
		case 541: return "Cubic Mandelbrot Fractal";
		case 542: return "Earth";
		case 543: return "Fire";
		case 544: return "Mars";
		case 545: return "Moon";
		case 546: return "Newton Fractal";
		case 547: return "Quartic Mandelbrot Fractal";
		case 548: return "Rain";
		case 549: return "Rainbow";
		case 550: return "Random Image";
		case 551: return "Random Shape";
		case 552: return "Sand";
		case 553: return "Snow";
		case 554: return "Stars";
		case 555: return "Universe";
		case 556: return "Water Drop";
		case 557: return "Water Drops";
		case 558: return "Background of Dollar Bills";
		case 559: return "Blueprint";
		case 560: return "Clouds Portrait";
		case 561: return "Disco Ball";
		case 562: return "Dollar Bill";
		case 563: return "Dollar Bills in a Circle";
		case 564: return "Droste Effect";
		case 565: return "Fade To Effect";
		case 566: return "Money Sky";
		case 567: return "Movie";
		case 568: return "Night Vision";
		case 569: return "Old Photo";
		case 570: return "Out of Bounds";
		case 571: return "Photos in the Sky";
		case 572: return "Sands of Time";
		case 573: return "The Matrix";
		case 574: return "Tilt-Shift";
		case 575: return "Broken Glass";
		case 576: return "Extrude";
		case 577: return "Frosted Glass";
		case 578: return "Image on Fire";
		case 579: return "Shatter";
		case 580: return "Smooth";
		case 581: return "Star Lens Filter";
		case 582: return "Wind";
		case 583: return "Hexagons";
		case 584: return "M.C. Escher";
		case 585: return "Meander";
		case 586: return "Squares";
		case 587: return "Triangles";
		case 588: return "Emboss";
		case 589: return "Engraved";
		case 590: return "Mosaic Tiles";
		case 591: return "Painting on a Cracked Wall";
		case 592: return "Relief Map";
		case 593: return "Seamless Background";
		case 594: return "Seamless Tile";
		case 595: return "Texture";
		case 596: return "Wave Engraving";
		case 597: return "Woven Photo";
		case 598: return "Burkes Dithering";
		case 599: return "Dithering";
		case 600: return "Dots";
		case 601: return "Error Diffusion";
		case 602: return "Floyd-Steinberg Dithering";
		case 603: return "Ordered Dithering";
		case 604: return "Squares";
		case 605: return "Stucki Dithering";
		case 606: return "Threshold";
		case 607: return "Ascii Art";
		case 608: return "Grammy Art";
		case 609: return "Sky Writing";
		case 610: return "Typo Effect";
		case 611: return "Animation";
		case 612: return "Button";
		case 613: return "File";
		case 614: return "Logo";
		case 615: return "Opening Images";
		case 616: return "Speech Bubble";
		case 617: return "Template Library";
		case 618: return "Deutsch";
		case 619: return "English";
		case 620: return "Espa\u00f1ol";
		case 621: return "Fran\u00e7ais";
		case 622: return "Italiano";
		case 623: return "Nederlands";
		case 624: return "Polski";
		case 625: return "Portugu\u00eas";
		case 626: return "\u0420\u0443\u0441\u0441\u043a\u0438\u0439";
		case 627: return "\u65e5\u672c\u8a9e";
		case 628: return "Flip horizontal";
		case 629: return "Flip vertical";
		case 630: return "Rotate 180\u00b0";
		case 631: return "Rotate 270\u00b0";
		case 632: return "Rotate 90\u00b0";
		case 633: return "Rotate by angle";
		case 634: return "New Group";
		case 635: return "New Raster Layer";
		case 636: return "New Vector Layer";
		case 637: return "Background layer";
		case 638: return "Copy and Paste";
		case 639: return "Groups";
		case 640: return "Layer Opacity";
		case 641: return "Raster layers";
		case 642: return "Showing and hiding layers";
		case 643: return "Vector layers";
		case 644: return "1/8 Sphere1";
		case 645: return "1/8 Sphere2";
		case 646: return "1/8 Sphere3";
		case 647: return "1/8 Sphere4";
		case 648: return "Cone1";
		case 649: return "Cone2";
		case 650: return "Cube1";
		case 651: return "Cube2";
		case 652: return "Cube3";
		case 653: return "Cube4";
		case 654: return "Cylinder1";
		case 655: return "Cylinder2";
		case 656: return "Prism1";
		case 657: return "Prism2";
		case 658: return "Prism3";
		case 659: return "Prism4";
		case 660: return "Pyramid";
		case 661: return "Sphere";
		case 662: return "Gradient";
		case 663: return "Hue Variation";
		case 664: return "Animation";
		case 665: return "Colors";
		case 666: return "History";
		case 667: return "Images";
		case 668: return "Layers";
		case 669: return "Navigator";
		case 670: return "Paste Properties";
		case 671: return "Selection";
		case 672: return "Tool Options";
		case 673: return "Basic";
		case 674: return "Hue";
		case 675: return "Hue Shift";
		case 676: return "Neon Art";
		case 677: return "Neon Glow";
		case 678: return "Psychedelic";
		case 679: return "Threshold";
		case 680: return "Pop Art Girls - Caramel";
		case 681: return "Pop Art Girls - Lemon";
		case 682: return "Pop Art Girls - Red";
		case 683: return "Ace Ruminations";
		case 684: return "Jap Ruminations";
		case 685: return "John Ruminations";
		case 686: return "Bezier";
		case 687: return "Polygon";
		case 688: return "Polyline";
		case 689: return "Adirondack Chair";
		case 690: return "Camera";
		case 691: return "Nine Hats";
		case 692: return "Nine Watches";
		case 693: return "Suitcase";
		case 694: return "Effects";
		case 695: return "Standard";
		case 696: return "Text";
		case 697: return "Tools";
		case 698: return "Airbrush";
		case 699: return "Effect Brush";
		case 700: return "History Brush";
		case 701: return "Paintbrush";
		case 702: return "Splatter Brush";
		case 703: return "Add Clip Art";
		case 704: return "Clip Art";
		case 705: return "Clip Art Extra";
		case 706: return "Organize Clip Art";
		case 707: return "Burn Tool";
		case 708: return "Dodge Tool";
		case 709: return "Sponge Tool";
		case 710: return "Corner Pin";
		case 711: return "Liquify";
		case 712: return "Mesh Warp";
		case 713: return "Eraser";
		case 714: return "Magic Eraser";
		case 715: return "4-Color Gradient";
		case 716: return "Color and Texture";
		case 717: return "Conical Gradient";
		case 718: return "Gradient";
		case 719: return "Gradient Transparency";
		case 720: return "Multi Color Gradient";
		case 721: return "Clip Art Pen";
		case 722: return "Retro Pen";
		case 723: return "Tetris Pen";
		case 724: return "Color Palettes";
		case 725: return "Palette from Image";
		case 726: return "Palette Selection";
		case 727: return "Asymmetric";
		case 728: return "Bezier";
		case 729: return "Curve After";
		case 730: return "Curve Before";
		case 731: return "Cusp";
		case 732: return "Flip";
		case 733: return "Flip horizontal";
		case 734: return "Flip vertical";
		case 735: return "Insert Node";
		case 736: return "Line After";
		case 737: return "Line Before";
		case 738: return "Move Node";
		case 739: return "Node";
		case 740: return "Open Nodes";
		case 741: return "Polygon";
		case 742: return "Polyline";
		case 743: return "Remove Node";
		case 744: return "Save Nodes";
		case 745: return "Symmetric";
		case 746: return "Transform Polygon into Bezier";
		case 747: return "Blur Tool";
		case 748: return "Content-Aware Fill";
		case 749: return "Healing Brush";
		case 750: return "Sharpen Tool";
		case 751: return "Smudge Tool";
		case 752: return "Spot Healing Brush";
		case 753: return "3D Object";
		case 754: return "Circular Shape";
		case 755: return "Grid Lines";
		case 756: return "Multi Color Shape";
		case 757: return "Shape";
		case 758: return "Shapes and Patterns";
		case 759: return "2 - Points";
		case 760: return "3 - Points";
		case 761: return "4 - Points";
		case 762: return "N - Pointed Cross";
		case 763: return "N - Pointed Star";
		case 764: return "N - Sided Polygon";
		case 765: return "Transform into Bezier";
		case 766: return "Transform into Polygon";
		case 767: return "Transform into Selection";
		case 768: return "Default Values";
		case 769: return "Help";
		case 770: return "Navigate";
		case 771: return "Opacity";
		case 772: return "Open Effect Settings";
		case 773: return "Random Values";
		case 774: return "Save Effect Settings";
		case 775: return "Split Window";
		case 776: return "500%";
		case 777: return "1000%";
		case 778: return "3000%";
		case 779: return "Hide";
		case 780: return "Effects";
		case 781: return "Standard";
		case 782: return "Text";
		case 783: return "Centimeter";
		case 784: return "Inch";
		case 785: return "Pixel";
		case 786: return "Animation";
		case 787: return "Fit to window";
		case 788: return "Zoom 100%";
		case 789: return "Zoom in";
		case 790: return "Zoom out";
		case 791: return "Fit to window";
		case 792: return "Flash";
		case 793: return "Help";
		case 794: return "Properties";
		case 795: return "Sound";
		case 796: return "Zoom 100%";
		case 797: return "Cream";
		case 798: return "Iggy Pop";
		case 799: return "The Animals";
		case 800: return "The Beach Boys";
		case 801: return "Them";
		case 802: return "Van Morrison";
		case 803: return "Use a color to fill the interior of a shape or an area of the image.";
		case 804: return "Use a multi color gradient to fill the interior of a shape or an area of the image.";
		case 805: return "Use a pattern to fill the interior of a shape or an area of the image.";
		case 806: return "Use an image to fill the interior of a shape or an area of the image.";
		case 807: return "Move palette down";
		case 808: return "Move palette up";
		case 809: return "New Color Palette";
		case 810: return "Open Adobe Swatch Exchange (ASE) file";
		case 811: return "Open Color Palettes as XML file";
		case 812: return "Random Color Palette";
		case 813: return "Reload Color Palettes";
		case 814: return "Remove palette";
		case 815: return "Save all Color Palettes as XML file";
		case 816: return "Save as Adobe Swatch Exchange (ASE) file";
		case 817: return "Party - Image Colors";
		case 818: return "Party - Random Colors";
		case 819: return "Party - Two Colors";
		case 820: return "Close";
		case 821: return "Grow";
		case 822: return "Move";
		case 823: return "Push Left";
		case 824: return "Rotate";
		case 825: return "Shrink";
		case 826: return "Capturing Images from the Computer Screen";
		case 827: return "Drag and Drop Images";
		case 828: return "Opening Existing Images";
		case 829: return "Yes We Can (PAS) file format";
		case 830: return "RGB \u2192 BGR";
		case 831: return "RGB \u2192 BRG";
		case 832: return "RGB \u2192 GBR";
		case 833: return "RGB \u2192 GRB";
		case 834: return "RGB \u2192 RBG";
		case 835: return "Adjust";
		case 836: return "Andy Warhol";
		case 837: return "Animation";
		case 838: return "Apply";
		case 839: return "Apply as new Raster Layer";
		case 840: return "Apply as new Vector Layer";
		case 841: return "Apply to Background";
		case 842: return "Apply to Raster Layer";
		case 843: return "Background";
		case 844: return "BlackMask";
		case 845: return "Cancel";
		case 846: return "Chrome";
		case 847: return "Convert to Raster Layer";
		case 848: return "Darken";
		case 849: return "Edit";
		case 850: return "Effect";
		case 851: return "Effects";
		case 852: return "File";
		case 853: return "Functions";
		case 854: return "Getting to know the program";
		case 855: return "Help";
		case 856: return "How Do I";
		case 857: return "Image";
		case 858: return "Layer Background";
		case 859: return "Layers";
		case 860: return "Miscallenous";
		case 861: return "New Layers Visible in All Frames";
		case 862: return "None";
		case 863: return "Null";
		case 864: return "Open Folder";
		case 865: return "Options";
		case 866: return "Pop Art";
		case 867: return "Pop Art Booth";
		case 868: return "Selection";
		case 869: return "Shadow";
		case 870: return "Shadow Properties";
		// Ordinals 871 and 872 (CmdPropertiesText and TextMain) share the label "Text".
		case 871:
		case 872: return "Text";
		case 873: return "Tools";
		case 874: return "Transform Polygon into Bezier";
		case 875: return "Transition";
		case 876: return "View";
		case 877: return "Abstract Background";
		case 878: return "Aboriginal Art";
		case 879: return "Pop Art Background";
		case 880: return "Banksy";
		case 881: return "Vectorize Image";
		case 882: return "Vector Pop Art";
		case 883: return "Pop Art Background 1";
		case 884: return "Pop Art Background 2";
		case 885: return "Pop Art Background 3";
		case 886: return "Triple Elvis, 1964";
		case 887: return "Bohemian Rhapsody";
		}
		// Any ordinal without a case gets an empty string, not null, so callers can use the result
		// without a null check.
		return "";
	}

	// Overwrite the following methods if necessary.

	public int[]    Apply(int[] mainpix, int imagewidth, int imageheight) {return null;}

	// Identifies the types that behave as brushes. IsPath relies on this method, so any type added
	// here also counts as a path type.
	static public boolean IsBrush(Filter.EffectType effecttype)
	{
		if (effecttype == EffectType.Brush) return true;
		if (effecttype == EffectType.Effectbrush) return true;
		if (effecttype == EffectType.ColorAccent) return true;
		if (effecttype == EffectType.Eraser) return true;
		if (effecttype == EffectType.ToolsMagicPen) return true;
		return false;
	}

	// Path types are the brush types plus Pencil, Line, Polyline and Polygon. For example, Eraser
	// is true here because IsBrush already accepts it.
	static public boolean IsPath(Filter.EffectType effecttype)
	{
		if (IsBrush(effecttype)) return true;
		if (effecttype == EffectType.Pencil) return true;
		if (effecttype == EffectType.Line) return true;
		if (effecttype == EffectType.Polyline) return true;
		if (effecttype == EffectType.Polygon) return true;
		return false;
	}

	// Groups plain Text with its style, outline, shadow, outline tool, 3D and glow variants;
	// GetFilter builds a TextTool for these same seven types.
	static public boolean IsText(Filter.EffectType effecttype)
	{
		if (effecttype == EffectType.Text) return true;
		if (effecttype == EffectType.TextStyle) return true;
		if (effecttype == EffectType.TextOutline) return true;
		if (effecttype == EffectType.TextShadow) return true;
		if (effecttype == EffectType.TextOutlineTool) return true;
		if (effecttype == EffectType.TextD3Effect) return true;
		if (effecttype == EffectType.TextGlowEffect) return true;
		return false;
	}

	// Returns true for the speech bubble and its outline and shadow variants, the three types that
	// GetFilter sends to SpeechBubble.
	static public boolean IsSpeechBubble(Filter.EffectType effecttype)
	{
		if (effecttype == EffectType.SpeechBubble) return true;
		if (effecttype == EffectType.SpeechBubbleOutline) return true;
		if (effecttype == EffectType.SpeechBubbleShadow) return true;
		return false;
	}

	// Returns true for ClipArt1 and its five effect variants, the same six types that GetFilter
	// builds as ClipArt. ClipArt2 is not included.
	static public boolean IsClipArt(Filter.EffectType effecttype)
	{
		if (effecttype == EffectType.ClipArt1) return true;
		if (effecttype == EffectType.ClipArtD3Effect) return true;
		if (effecttype == EffectType.ClipArtGlowEffect) return true;
		if (effecttype == EffectType.ClipArtOutline) return true;
		if (effecttype == EffectType.ClipArtOutlineTool) return true;
		if (effecttype == EffectType.ClipArtShadow) return true;
		return false;
	}

	// Returns true for Shape1 and its five effect variants, the types that GetFilter builds as
	// Shape. ShapeCutout is not included.
	static public boolean IsShape(Filter.EffectType effecttype)
	{
		if (effecttype == EffectType.Shape1) return true;
		if (effecttype == EffectType.ShapeD3Effect) return true;
		if (effecttype == EffectType.ShapeGlowEffect) return true;
		if (effecttype == EffectType.ShapeOutline) return true;
		if (effecttype == EffectType.ShapeOutlineTool) return true;
		if (effecttype == EffectType.ShapeShadow) return true;
		return false;
	}

	// The instance forms below apply the static tests to this filter's effectType, which is None
	// unless a subclass sets it. None matches none of the tests.
	public boolean isBrush()
	{
		return IsBrush(effectType);
	}
	public boolean isPath()
	{
		return IsPath(effectType);
	}
	public boolean isText()
	{
		return IsText(effectType);
	}
	public boolean isSpeechBubble()
	{
		return IsSpeechBubble(effectType);
	}

	public boolean isClipArt()
	{
		return IsClipArt(effectType);
	}
	public boolean isShape()
	{
		return IsShape(effectType);
	}

	// Base implementation always reports category 0. Subclasses that have categories override this
	// together with setCategory.
	public int getCategory()
 {
		return 0;
 }

	// No-op in the base class, so a category set on a filter that does not override it is
	// discarded.
	public void setCategory(int effectcategory)
 {
 }

	// Base implementation always reports shape type 0; setShapeType is the matching no-op.
	public int getShapeType()
 {
		return 0;
 }

	public void setShapeType(int shapetype)
 {
 }

	// Returns true with the given percentage chance.
	protected boolean random(int probabilitypercent)
 {
  // nextInt(100) returns a value from 0 to 99. A probability of 25 succeeds on 25 of those 100
  // values, 0 never succeeds, and 100 or more always succeeds.
  return (rand.nextInt(100) < probabilitypercent);
 }

	// A tip counts only when it is non-null and non-empty, so an empty string behaves like no tip
	// at all.
	public boolean hasTip()
 {
		return (tip != null && tip.length() > 0);
 }

	// Uses the same label lookup as the static Name, applied to this filter's effectType.
	public String getName()
	{
		return Name(effectType);
	}

	// Returns the palette's colour values as plain ints, or null when the filter has no palette.
	public int[] getColorPalette(int maxcolors)
	{
	 if (colorPalette == null) return null;

	 int imax = colorPalette.length;
	 // A maxcolors of zero or less means no limit. For example, an 8-colour palette with maxcolors
	 // 5 gives 5 values, and with maxcolors 0 it gives all 8.
	 if (maxcolors > 0) imax = Math.min(imax, maxcolors);
	 int[] intval = new int[imax];
	 for (int i = 0; i < intval.length; i++)
	 {
		 intval[i] = colorPalette[i].getValue();
	 }
	 return intval;
	}

	// Copies values into the existing palette entries without resizing the palette. It does
	// nothing when there is no palette.
	public void setColorPalette(int[] intval)
	{
	 if (colorPalette == null) return;

	 // Only the overlapping prefix is copied. For a 6-entry palette, a 4-value array sets entries
	 // 0 to 3 and leaves 4 and 5 unchanged, and a 10-value array ignores values 6 to 9.
	 int imax = Math.min(colorPalette.length, intval.length);
	 for (int i = 0; i < imax; i++)
	 {
		 colorPalette[i].setValue(intval[i]);
	 }
	}

	// Randomises the int, bool, colour and list slots that are in use, and the palette unless it
	// is hidden. String slots and threshold-flagged int slots keep their values.
	public void RandomValues(boolean all)
	{
		for (int i = 0; i < intPar.length; i++)
		{
   if (intPar[i] == null) continue;
   // Each non-threshold int slot gets a uniform value within its own min and max through
   // setRandomInt.
   if (!intPar[i].isThreshold()) setRandomInt(i);
		}
		for (int i = 0; i < boolPar.length; i++)
		{
   // Each used bool slot gets an independent true or false from the shared generator.
   if (boolPar[i] != null) boolPar[i].value = rand.nextBoolean();
		}
		for (int i = 0; i < colorPar.length; i++)
		{
   // Colours are drawn by PMS.RandomColor using this filter's generator, so a seeded rand gives
   // reproducible colours.
   if (colorPar[i] != null) colorPar[i].setValue(PMS.RandomColor(rand));
		}
		for (int i = 0; i < listPar.length; i++)
		{
   if (listPar[i] != null) setRandomList(i);
		}
		// A hidden palette keeps its colours. A visible palette gets a new random colour in every
		// entry.
		if (!(colorPalette == null) && !(hidePalette == true))
		{
			for (int i = 0; i < colorPalette.length; i++)
			{
	    colorPalette[i].setValue(PMS.RandomColor(rand));
			}
		}
		return;
	}

	// Sets slot n to a uniform random value in the slot's inclusive range [min, max]. An empty
	// slot is left alone.
	protected void setRandomInt(int n)
	{
  if (intPar[n] == null) return;

  int imin = intPar[n].min;
  int imax = intPar[n].max;
  // nextInt(imax - imin + 1) spans the width of the range. For min 10 and max 20 it returns 0 to
  // 10, giving values 10 to 20 with both ends included.
  intPar[n].setValue(imin + rand.nextInt(imax - imin + 1));
		return;
	}

	// Like setRandomInt(n), but draws from a caller-given inclusive range instead of the slot's
	// own min and max.
	protected void setRandomInt(int n, int imin, int imax)
	{
  // A range that is empty or a single value leaves the slot unchanged, so a call with imin equal
  // to imax does nothing.
  if (imax <= imin) return;
  if (intPar[n] == null) return;

  intPar[n].setValue(imin + rand.nextInt(imax - imin + 1));
		return;
	}

	// Picks a random entry index for list slot n within the slot's own inclusive range, using the
	// same formula as setRandomInt.
	protected void setRandomList(int n)
	{
  if (listPar[n] == null) return;

  int imin = listPar[n].min;
  int imax = listPar[n].max;
  listPar[n].setValue(imin + rand.nextInt(imax - imin + 1));
		return;
	}

	// Same as setRandomList(n) with an explicit inclusive range. It does nothing when imax is not
	// greater than imin or the slot is empty.
	protected void setRandomList(int n, int imin, int imax)
	{
  if (imax <= imin) return;
  if (listPar[n] == null) return;

  listPar[n].setValue(imin + rand.nextInt(imax - imin + 1));
		return;
	}

	// Reports whether a parameter UI has anything to show. It returns at the first used slot that
	// is not hidden, checking int, bool, colour, list and string slots in that order.
	public boolean hasParameters()
	{
		for (int i = 0; i < intPar.length; i++)
		{
   if (intPar[i] != null && intPar[i].hide == false) return true;
		}
		for (int i = 0; i < boolPar.length; i++)
		{
   if (boolPar[i] != null && boolPar[i].hide == false) return true;
		}
		for (int i = 0; i < colorPar.length; i++)
		{
   if (colorPar[i] != null && colorPar[i].hide == false) return true;
		}
		for (int i = 0; i < listPar.length; i++)
		{
   if (listPar[i] != null && listPar[i].hide == false) return true;
		}
		for (int i = 0; i < stringPar.length; i++)
		{
   if (stringPar[i] != null && stringPar[i].hide == false) return true;
		}
		// A palette with at least one entry counts whether or not hidePalette is set. An empty
		// palette array counts the same as no palette.
		if (colorPalette != null && colorPalette.length > 0) return true;
		return false;
	}

	// Serialises the filter as comma-terminated fields: parameterScale, extraInfo, 20 int, 20
	// bool, 10 colour, 2 list and 1 string slot, then one field per palette entry. A filter
	// without a palette therefore always produces 55 fields, and a trailing comma follows the last
	// one.
	public String getParameters()
	{
		String str;
		str = "";
		// Scale and extraInfo come first, so setParameters can read them without knowing anything
		// about the slots.
		str = str + parameterScale + SEPARATOR;
		str = str + extraInfo + SEPARATOR;
		for (int i = 0; i < intPar.length; i++)
		{
			// A null slot writes PAR_NULL rather than being skipped, so the slot after it still
			// lands at its fixed position.
			str = str + (intPar[i] == null ? PAR_NULL : intPar[i].getValue()) + SEPARATOR;
		}
		for (int i = 0; i < boolPar.length; i++)
		{
			str = str + (boolPar[i] == null ? PAR_NULL : boolPar[i].value) + SEPARATOR;
		}
		for (int i = 0; i < colorPar.length; i++)
		{
			str = str + (colorPar[i] == null ? PAR_NULL : colorPar[i].getValue()) + SEPARATOR;
		}
		for (int i = 0; i < listPar.length; i++)
		{
			str = str + (listPar[i] == null ? PAR_NULL : listPar[i].getValue()) + SEPARATOR;
		}
		for (int i = 0; i < stringPar.length; i++)
		{
			// Commas in the text are escaped so the value stays one field. An empty string is
			// written as PAR_NULL, the same as a missing slot.
			str = str + ((stringPar[i] == null || stringPar[i].getValue().length() == 0) ? PAR_NULL : stringPar[i].getValue().replace(SEPARATOR, ESCAPE_SEPARATOR)) + SEPARATOR;
		}
		// Palette values have no placeholder or count field, so the reader has to know from its
		// own palette length how many fields to read.
		if (!(colorPalette == null))
		{
			for (int i = 0; i < colorPalette.length; i++)
			{
				str = str + colorPalette[i].getValue() + SEPARATOR;
			}
		}
		return str;
	}

	// Parses a string produced by getParameters into this filter. A null or empty string returns 0
	// and changes nothing.
	public int setParameters(String pars)
	{
		if (pars == null || pars.length() == 0) return 0;

		// String.split drops trailing empty strings, so the final comma that getParameters writes
		// does not produce an extra empty field.
		String[] values = pars.split(SEPARATOR);
		return setParameters(values, 0);
	}

	// Reads fields starting at index n and returns the index just past the last field consumed.
	// The return value lets a caller read several filters from one array by passing it as the next
	// n.
	public int setParameters(String[] values, int n)
	{
		if (values == null)	return 0;
		if (n >= values.length) return 0;

		// Scale and extraInfo are parsed unconditionally, so a non-numeric field here throws
		// NumberFormatException to the caller.
		this.parameterScale = Integer.parseInt(values[n++]);
		this.extraInfo = Integer.parseInt(values[n++]);
		for (int i = 0; i < intPar.length; i++)
		{
   // The index advances for every slot, even a null one or a PAR_NULL field, which keeps the
   // reader aligned with the writer's fixed layout.
   if (intPar[i] != null && !values[n].equals(PAR_NULL)) intPar[i].setValue(Integer.parseInt(values[n]));
			n++;
		}
		for (int i = 0; i < boolPar.length; i++)
		{
   if (boolPar[i] != null && !values[n].equals(PAR_NULL)) boolPar[i].value = Boolean.parseBoolean(values[n]);
			n++;
		}
		for (int i = 0; i < colorPar.length; i++)
		{
   if (colorPar[i] != null && !values[n].equals(PAR_NULL)) colorPar[i].setValue(Integer.parseInt(values[n]));
			n++;
		}
		for (int i = 0; i < listPar.length; i++)
		{
   if (listPar[i] != null && !values[n].equals(PAR_NULL)) listPar[i].setValue(Integer.parseInt(values[n]));
			n++;
		}
		for (int i = 0; i < stringPar.length; i++)
		{
   // Reverses the escaping done by getParameters. For example, the field "x[<COMMA>]y" becomes
   // "x,y".
   if (stringPar[i] != null && !values[n].equals(PAR_NULL)) stringPar[i].setValue(values[n].replace(ESCAPE_SEPARATOR, SEPARATOR));
			n++;
		}
		// Palette fields are read only when this filter has a palette, and the number read equals
		// its current length.
		if (!(colorPalette == null))
		{
			for (int i = 0; i < colorPalette.length; i++)
			{
	    if (i < colorPalette.length && !values[n].equals(PAR_NULL)) colorPalette[i].setValue(Integer.parseInt(values[n]));
				n++;
			}
		}
		// For a filter with a 3-entry palette read from index 0, this returns 2 + 53 + 3 = 58.
		return n;
	}

	// Returns the value of the first int slot flagged as a threshold, or the given fallback when
	// no slot has that flag.
	public int getThresholdParameter(int thresholdvalue)
	{
		for (int i = 0; i < intPar.length; i++)
		{
			if (intPar[i] != null && intPar[i].isThreshold()) return intPar[i].getValue();
		}
		return thresholdvalue;
	}

	// Writes the value into every threshold-flagged int slot, not only the first one that
	// getThresholdParameter reads.
	public void setThresholdParameter(int thresholdvalue)
	{
		for (int i = 0; i < intPar.length; i++)
		{
			if (intPar[i] != null && intPar[i].isThreshold()) intPar[i].setValue(thresholdvalue);
		}
	}

	// Same search as getThresholdParameter, but for the first contrast-flagged int slot. The
	// argument is returned when there is none.
	public int getContrastParameter(int contrastvalue)
	{
		for (int i = 0; i < intPar.length; i++)
		{
			if (intPar[i] != null && intPar[i].isContrast()) return intPar[i].getValue();
		}
		return contrastvalue;
	}

	// Sets every contrast-flagged int slot to the value. It has no effect on a filter without such
	// slots.
	public void setContrastParameter(int contrastvalue)
	{
		for (int i = 0; i < intPar.length; i++)
		{
			if (intPar[i] != null && intPar[i].isContrast()) intPar[i].setValue(contrastvalue);
		}
	}

	// No-op hook. Subclasses override it to convert their values from scale oscale to nscale.
	public void scaleParameters(int oscale, int nscale)
	{
	}

	// Overwrite the preceding methods if necessary.

	public IntParameter[] intPar = new IntParameter[MAX_INTPAR];
	// The slot arrays are allocated at fixed sizes and start all-null. A subclass puts parameters
	// into the indices it uses, and a null entry means the slot is unused everywhere in this
	// class.
	public BoolParameter[] boolPar = new BoolParameter[MAX_BOOLPAR];
	public ColorParameter[] colorPar = new ColorParameter[MAX_COLORPAR];
	public ListParameter[] listPar = new ListParameter[MAX_LISTPAR];
	public StringParameter[] stringPar = new StringParameter[MAX_STRINGPAR];
	// Null means the filter has no palette. Once it is set, its length decides how many palette
	// fields are written and read.
	public ColorParameter[] colorPalette = null;
	// Serialised first by getParameters and restored by setParameters; the base class does not
	// otherwise use it.
	public int parameterScale = INITIAL_PARAMETER_SCALE;
	// Passed through serialisation as the second field; GetFilter's extrainfo argument is
	// forwarded only to TextTool.
	public int extraInfo = 0;
	// When true, RandomValues leaves the palette alone. hasParameters still counts a non-empty
	// palette.
	public boolean hidePalette = false;
	// Starts as None, which matches no Is* test and gives getName the empty label, until a
	// subclass sets it.
	public EffectType effectType = EffectType.None;
	// Optional hint text; hasTip treats both null and empty as no tip.
	public String tip = null;
	// Starts at -1; the base class only stores this value.
	public int categoryIndex = -1;
	// Shared generator behind random, RandomValues and the setRandom helpers; each filter instance
	// creates its own.
	protected Random rand = new Random();
	// Brush choices in index order. getBrushType, getBrushFilter, getBrushBitmap and brushNames
	// all use positions in this array, so reordering entries changes what a stored brush index
	// refers to.
	protected EffectType[] brushTypes = new EffectType[] {
			EffectType.FourColorGradient,
			EffectType.BrooklynBridge1,
			EffectType.BrooklynBridge2,
			EffectType.BrooklynBridge3,
			EffectType.Checkerboard,
			EffectType.Circles,
			EffectType.ClipArtBackground,
			EffectType.ClipArt2,
			EffectType.Clouds,
			EffectType.CocaCola2,
			EffectType.ColoredCircles,
			EffectType.Colorize,
			EffectType.ConicalGradient,
			EffectType.Curls,
			EffectType.Dots,
			EffectType.EdgePreservingBlur,
			EffectType.Emboss,
			EffectType.Extrude,
			EffectType.ImageFill,
			EffectType.Fifties,
			EffectType.Fire,
			EffectType.FrostedGlass,
			EffectType.GaussianBlur,
			EffectType.Glass,
			EffectType.Glow,
			EffectType.Gradient,
			EffectType.MCGradientColorize,
			EffectType.Grayscale,
			EffectType.Guns,
			EffectType.Holga1,
			EffectType.Holga2,
			EffectType.Honeycomb,
			EffectType.InsideOut,
			EffectType.Invert,
			EffectType.InvertLuminance,
			EffectType.Martini,
			EffectType.Mirror,
			EffectType.Mondriaan,
			EffectType.MondriaanMosaic,
			EffectType.MotionBlur,
			EffectType.MCGradient,
			EffectType.NeonGlow,
			EffectType.OilPainting,
			EffectType.OpArt,
			EffectType.Pixelate,
			EffectType.PolarInversion,
			EffectType.PopArtGirls,
			EffectType.Posterize,
			EffectType.Psychedelic,
			EffectType.RadialGradient,
			EffectType.RandomSizedDots,
			EffectType.Rays,
			EffectType.ReliefMap,
			EffectType.RetroPopCircles1,
			EffectType.Ripple,
			EffectType.RotateColors,
			EffectType.Galatea,
			EffectType.Sachiko1,
			EffectType.Sachiko2,
			EffectType.Sand,
			EffectType.SandsOfTime,
			EffectType.Sepia,
			EffectType.Sharpen,
			EffectType.Shatter,
			EffectType.SlidingPuzzle,
			EffectType.Snow,
			EffectType.Solarize,
			EffectType.SpeedSkater1,
			EffectType.SpinBlur,
			EffectType.Stars,
			EffectType.Stripes,
			EffectType.Swirl,
			EffectType.TechnoDots,
			EffectType.Threshold,
			EffectType.TimeWarp,
			EffectType.Twist,
			EffectType.UrbanInk,
			EffectType.ValentineStripes,
			EffectType.Vignette,
			EffectType.WaterDrops,
			EffectType.WovenPhoto,
			EffectType.YesWeCan,
			EffectType.ZoomBlur,
	};

	// Linear search for the position of a type in brushTypes.
	protected int getEffectIndex(EffectType effecttype) {
		for (int i = 0; i < brushTypes.length; i++)
			if (brushTypes[i] == effecttype) return i;

		// A type not in the list gives 0, the same index as the first entry, so callers cannot
		// tell "not found" apart from that entry.
		return 0;
	}

	// Builds the labels for brushTypes in the same order, so a chosen label index is also a valid
	// brush index.
	protected String[] brushNames(boolean addtransparent) {
		String[] names = new String[brushTypes.length + (addtransparent ? 1 : 0)];
		for (int i = 0; i < brushTypes.length; i++)
			names[i] = Name(brushTypes[i]);

		// The extra "Transparent" label sits at index brushTypes.length. getBrushType returns None
		// and getBrushFilter returns null for that index.
		if (addtransparent)
			names[names.length - 1] = "Transparent";

		return names;
	}

	// Returns None for any index outside the array, including the extra "Transparent" index and
	// negative values.
	public EffectType getBrushType(int brushindex) {
		if (brushindex >= 0 && brushindex < brushTypes.length)
			return brushTypes[brushindex];

		return EffectType.None;
	}

	// Creates a new filter on each call, using a null context, extrainfo 0 and a null bitmap, so
	// constructors that take an image receive null here.
	public Filter getBrushFilter(int brushindex) {
		if (brushindex >= 0 && brushindex < brushTypes.length)
			return Filter.GetFilter(brushTypes[brushindex], 0, null);

		return null;
	}

	// Renders the brush effect for the given image and returns a new bitmap, or null when the
	// index or image is unusable.
	public Bitmap getBrushBitmap(int brushindex, Bitmap im) {
		Filter filter = getBrushFilter(brushindex);
		if (filter == null || null == im) return null;

		// The blur radius grows with image size: (width + height) / 40, at least 5. An 800 by 600
		// image gets 1400 / 40 = 35, and a 100 by 100 image gets 200 / 40 = 5.
		if (filter.effectType == EffectType.GaussianBlur)
			filter.intPar[0].setValue(Math.max(5, (im.getWidth() + im.getHeight()) / 40));

		// The bitmap overload of Apply does the pixel round trip and returns null if anything
		// fails inside it.
		return filter.Apply(im);
	}

	// Element-by-element copy, so changes to the copy do not affect the source array. A null input
	// returns null.
	protected int[] copyPix(int[] pix) {
		if (null == pix) return null;

		int[] copy = new int[pix.length];
		for (int i = 0; i < pix.length; i++)
			copy[i] = pix[i];
		return copy;
	}

	// Converts the bitmap to a pixel array, runs the subclass's pixel Apply and builds a new
	// ARGB_8888 bitmap from the result. The input bitmap itself is never written to.
	public Bitmap Apply(Bitmap im) {
		Bitmap result = null;
		if (im == null) return null;

		try {
			int width = im.getWidth();
			int height = im.getHeight();
			int size = width * height;
			int[] pix = new int[size];
			// Pixels are read row by row with stride width, so pixel (x, y) is at y * width + x in
			// ARGB int form.
			im.getPixels(pix, 0, width, 0, 0, width, height);
			// A subclass may change pix in place, return a new array, or return a one-element
			// opacity value. The three branches below handle these cases.
			int[] newpix = Apply(pix, width, height);
			// A null result means the bitmap is built from pix itself, including any changes the
			// subclass made to it in place.
			if (newpix == null) {
				result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				result.setPixels(pix, 0, width, 0, 0, width, height);
			} else if (newpix.length == 1 && size > 1) {
				// A single value is an opacity percentage for drawing the pixel array over a copy of the original.
				result = MyImage.Clone(im);
				// The overlay is made from pix, so in-place changes are blended over the untouched
				// clone rather than replacing it.
				Bitmap overlay = Bitmap.createBitmap(pix, width, height, Bitmap.Config.ARGB_8888);
				Paint paint = new Paint();
				// The percentage is mapped to a 0 to 255 alpha with integer arithmetic. For
				// example, 50 gives 50 * 255 / 100 = 127, and 100 gives 255.
				paint.setAlpha(newpix[0] * 255 / 100);
				new Canvas(result).drawBitmap(overlay, 0.0f, 0.0f, paint);
				overlay.recycle();
			} else {
				// The result array is taken to hold width * height pixels. A one-element result on
				// a 1-pixel image also lands here because of the size > 1 test.
				result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				result.setPixels(newpix, 0, width, 0, 0, width, height);
			}
		} catch (Exception e) {}
		// The catch is empty, so an exception leaves result as it was at that moment. That is null
		// when the failure came before a bitmap was created.
		return result;
	}

	// Copies transparency from source onto target where source is not fully opaque. It does
	// nothing when source has no alpha or the two sizes differ.
	protected void copyAlpha(Bitmap source, Bitmap target) {
		try {
			if (source.hasAlpha()) {
				int width = source.getWidth();
				int height = source.getHeight();
				// Both images must have identical dimensions, because one index addresses both.
				// For mismatched sizes the target is left unchanged.
				if (width == target.getWidth() && height == target.getHeight()) {
					int[] pix = new int[width * height];
					target.getPixels(pix, 0, width, 0, 0, width, height);
					for (int y = 0; y < height; y++) {
						for (int x = 0; x < width; x++) {
							// Only the top byte is kept. For a source pixel 0x80123456 this gives
							// alpha 0x80000000.
							int alpha = 0xff000000 & source.getPixel(x, y);
							if (alpha != 0xff000000) {
								int index = y * width + x;
								// Target colour bits are kept and only its alpha is replaced. A
								// target pixel 0xFF336699 under source alpha 0x80 becomes
								// 0x80336699; opaque source pixels leave target alpha as it was.
								pix[index] = alpha | 0xffffff & pix[index];
							}
						}
					}
					target.setPixels(pix, 0, width, 0, 0, width, height);
				}
			}
		} catch (Exception e) {}
	}

	// Converts a size to an edge rectangle: getRect(10, 20, 100, 50) gives left 10, top 20, right
	// 110, bottom 70.
	protected Rect getRect(int left, int top, int width, int height) {
		return new Rect(left, top, width + left, height + top);
	}

	// Float form of getRect with the same width-to-right and height-to-bottom conversion.
	protected RectF getRectF(float left, float top, float width, float height) {
		return new RectF(left, top, width + left, height + top);
	}

	// Returns [x][y][channel] with channels alpha, red, green, blue.
	protected int[][][] getMap(Bitmap im) {
		// Any failure, such as a null bitmap or running out of memory for the width * height * 4
		// array, returns null instead of throwing.
		try {
			int width = im.getWidth();
			int height = im.getHeight();
			int[][][] map = new int[width][height][4];
			int[] pix = new int[width * height];
			im.getPixels(pix, 0, width, 0, 0, width, height);
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int color = pix[y * width + x];
					// A pixel 0x80FF4020 becomes channels 128, 255, 64 and 32. Masking after the
					// shift removes the sign extension of the top byte.
					map[x][y][0] = color >> 24 & 0xff;
					map[x][y][1] = color >> 16 & 0xff;
					map[x][y][2] = color >> 8 & 0xff;
					map[x][y][3] = color & 0xff;
				}
			}
			return map;
		} catch (Exception e) {
			return null;
		}
	}

	// Bilinear interpolation of the color at (x, y); outside the image the default color is returned.
	protected int ClampBilinear(int[] pix, int width, int height, float x, float y, int defaultcolor) {
		// Accepted coordinates are 0 <= x < width and 0 <= y < height. For example, x equal to
		// width already returns defaultcolor.
		if (x < 0.0f || y < 0.0f || x >= width || y >= height) return defaultcolor;

		// Casting truncates toward zero, which equals floor here because negative coordinates were
		// rejected above.
		int x0 = (int) x;
		int y0 = (int) y;
		// At the last column or row the far neighbour is the pixel itself. With width 10 and x =
		// 9.6, both samples come from column 9, so the index stays inside the row.
		int x1 = x0 == width - 1 ? x0 : x0 + 1;
		int y1 = y0 == height - 1 ? y0 : y0 + 1;
		// fx and fy are the fractional distances to the next pixel, and gx and gy are the weights
		// of the nearer pixel. For x = 2.25, x0 is 2, fx is 0.25 and gx is 0.75.
		float fx = x - x0;
		if (fx < 0.0f) fx = 0.0f;
		float gx = 1.0f - fx;
		float fy = y - y0;
		if (fy < 0.0f) fy = 0.0f;
		float gy = 1.0f - fy;
		int p00 = pix[y0 * width + x0];
		int p10 = pix[y0 * width + x1];
		int p01 = pix[y1 * width + x0];
		int p11 = pix[y1 * width + x1];
		// Each channel blends horizontally and then vertically. With fx 0.25 and fy 0.5, the value
		// is (0.75 * p00 + 0.25 * p10) * 0.5 + (0.75 * p01 + 0.25 * p11) * 0.5, truncated to an
		// int.
		int a = (int) (gy * ((p00 >> 24 & 0xff) * gx + (p10 >> 24 & 0xff) * fx)
				+ fy * (gx * (p01 >> 24 & 0xff) + fx * (p11 >> 24 & 0xff)));
		int r = (int) (((p00 >> 16 & 0xff) * gx + (p10 >> 16 & 0xff) * fx) * gy
				+ ((p01 >> 16 & 0xff) * gx + (p11 >> 16 & 0xff) * fx) * fy);
		int g = (int) (((p00 >> 8 & 0xff) * gx + (p10 >> 8 & 0xff) * fx) * gy
				+ ((p01 >> 8 & 0xff) * gx + (p11 >> 8 & 0xff) * fx) * fy);
		int b = (int) (((p00 & 0xff) * gx + (p10 & 0xff) * fx) * gy
				+ ((p01 & 0xff) * gx + (p11 & 0xff) * fx) * fy);
		// The weights sum to 1, so each channel stays within 0 to 255; the masks still keep each
		// channel inside its own byte before they are combined.
		return (a << 24) & 0xff000000 | 0xff0000 & (r << 16) | 0xff00 & (g << 8) | b & 0xff;
	}

	// Convenience form with no Android context. Types whose constructors take a context, such as
	// the text and speech bubble tools, receive null.
	public static Filter GetFilter(EffectType effecttype, int extrainfo, Bitmap im) {
		return GetFilter(null, effecttype, extrainfo, im);
	}

	// Factory that maps an effect type to a new filter instance. It returns null for None, for
	// types it does not build, and when a constructor throws.
	public static Filter GetFilter(Context context, EffectType effecttype, int extrainfo, Bitmap im) {
		Filter filter = null;
		// None is rejected before any construction, so it always gives null.
		if (effecttype == EffectType.None) return null;

		try {
			// Case groups handle types that share one class and need the type passed in. All
			// remaining types go to the chain in the default branch.
			switch (effecttype) {
			// The four gradient variants share the Gradient class, which is told which variant it
			// is.
			case RadialGradient:
			case MCGradientColorize:
			case Gradient:
			case MCGradient:
				return new Gradient(effecttype);

			// Unlike most cases, this one assigns to filter and breaks, so the result is returned
			// after the try block; a constructor exception leaves it null.
			case SpeechBubble:
			case SpeechBubbleOutline:
			case SpeechBubbleShadow:
				filter = new SpeechBubble(context, effecttype, im);
				break;

			case Text:
			case TextStyle:
			case TextD3Effect:
			case TextGlowEffect:
			case TextOutline:
			case TextOutlineTool:
			case TextShadow:
				return new TextTool(context, effecttype, im, extrainfo);

			// Four different types, including the magic pen tool, are all served by ClipArt2 with
			// the type passed in.
			case ClipArtBackground:
			case ValentineStripes:
			case ToolsMagicPen:
			case ClipArt2:
				return new ClipArt2(im, effecttype);

			case Shape1:
			case ShapeD3Effect:
			case ShapeGlowEffect:
			case ShapeOutline:
			case ShapeOutlineTool:
			case ShapeShadow:
				return new Shape(effecttype, im);

			case ClipArt1:
			case ClipArtD3Effect:
			case ClipArtGlowEffect:
			case ClipArtOutline:
			case ClipArtOutlineTool:
			case ClipArtShadow:
				return new ClipArt(effecttype, im);

			// The four fixed flips and rotations share RotateFlip; rotation by an arbitrary angle
			// has its own class.
			case FlipHorizontal:
			case FlipVertical:
			case Rotate180:
			case Rotate270:
			case Rotate90:
				return new RotateFlip(effecttype);
			case RotateByAngle: return new RotateByAngle();

			// Checked in sequence and the first match returns. A type that matches nothing here
			// and no case above falls out with filter still null.
			default:
				if (effecttype == EffectType.AddNoise) return new AddNoise();
				if (effecttype == EffectType.BevelEdges) return new BevelEdges(im);
				if (effecttype == EffectType.BigPicture) return new BigPicture(im);
				if (effecttype == EffectType.BrightnessContrast) return new BrightnessContrast();
				if (effecttype == EffectType.BrooklynBridge1) return new BrooklynBridge1();
				if (effecttype == EffectType.BrooklynBridge2) return new BrooklynBridge2();
				if (effecttype == EffectType.BrooklynBridge3) return new BrooklynBridge3();
				if (effecttype == EffectType.Brush) return new Brush(im);
				if (effecttype == EffectType.CanvasSize) return new CanvasSize();
				if (effecttype == EffectType.Che) return new Che();
				if (effecttype == EffectType.Checkerboard) return new Checkerboard();
				// Circle is built as a RoundCorner variant, like RoundCorner itself further down.
				if (effecttype == EffectType.Circle) return new RoundCorner(effecttype);
				if (effecttype == EffectType.Circles) return new Circles();
				// Clouds serves both Clouds and Fire, with the type passed in to pick between
				// them.
				if (effecttype == EffectType.Clouds) return new Clouds(effecttype);
				if (effecttype == EffectType.CocaCola) return new CocaCola();
				if (effecttype == EffectType.CocaCola2) return new CocaCola2();
				if (effecttype == EffectType.Collage) return new Collage();
				if (effecttype == EffectType.ColorAccent) return new Effectbrush(im, effecttype);
				if (effecttype == EffectType.ColoredCircles) return new ColoredCircles(effecttype);
				if (effecttype == EffectType.Colorize) return new Colorize();
				if (effecttype == EffectType.ColorizeMe) return new ColorizeMe();
				if (effecttype == EffectType.Cone) return new Cone();
				if (effecttype == EffectType.ConicalGradient) return new ConicalGradient();
				if (effecttype == EffectType.Cube) return new Cube();
				if (effecttype == EffectType.Curls) return new Curls();
				if (effecttype == EffectType.CyanMagentaYellowKey) return new CyanMagentaYellowKey();
				if (effecttype == EffectType.DollarSign) return new DollarSign();
				if (effecttype == EffectType.Dots) return new Dots();
				if (effecttype == EffectType.DropShadow) return new DropShadow();
				if (effecttype == EffectType.EdgePreservingBlur) return new EdgePreservingBlur();
				if (effecttype == EffectType.Effectbrush) return new Effectbrush(im, effecttype);
				if (effecttype == EffectType.Emboss) return new Emboss();
				if (effecttype == EffectType.Eraser) return new Eraser(im);
				if (effecttype == EffectType.Extrude) return new Extrude(im);
				if (effecttype == EffectType.Fifties) return new Fifties();
				if (effecttype == EffectType.FileInsert) return new FileInsert(effecttype);
				if (effecttype == EffectType.FileNew) return new FileNew();
				if (effecttype == EffectType.Fire) return new Clouds(effecttype);
				if (effecttype == EffectType.FourColorGradient) return new FourColorGradient();
				if (effecttype == EffectType.Frame) return new Frame();
				if (effecttype == EffectType.FrostedGlass) return new FrostedGlass();
				if (effecttype == EffectType.Galatea) return new Galatea();
				if (effecttype == EffectType.GammaCorrection) return new AndroidGammaCorrection();
				if (effecttype == EffectType.GaussianBlur) return new GaussianBlur();
				if (effecttype == EffectType.Glass) return new Glass();
				// Glow, NeonGlow and UnsharpMask all map to UnsharpMask with their own type passed
				// in.
				if (effecttype == EffectType.Glow) return new UnsharpMask(effecttype);
				if (effecttype == EffectType.Grayscale) return new Grayscale();
				if (effecttype == EffectType.Grid) return new Grid();
				if (effecttype == EffectType.Guns) return new Guns();
				if (effecttype == EffectType.HSLCorrection) return new HSLCorrection();
				if (effecttype == EffectType.Holga1) return new Holga(effecttype);
				if (effecttype == EffectType.Holga2) return new Holga(effecttype);
				if (effecttype == EffectType.Honeycomb) return new Honeycomb();
				if (effecttype == EffectType.ImageFill) return new ImageFill();
				if (effecttype == EffectType.InsideOut) return new InsideOut();
				if (effecttype == EffectType.Invert) return new Invert();
				if (effecttype == EffectType.InvertLuminance) return new InvertLuminance();
				// Only Kaleidoscope30 builds a filter; the other kaleidoscope types reach the end
				// of the chain and give null.
				if (effecttype == EffectType.Kaleidoscope30) return new Kaleidoscope();
				if (effecttype == EffectType.Line) return new Line(im);
				if (effecttype == EffectType.Mao) return new Mao();
				if (effecttype == EffectType.Marilyn) return new Marilyn();
				if (effecttype == EffectType.Martini) return new Martini();
				if (effecttype == EffectType.Mercedes) return new Mercedes();
				if (effecttype == EffectType.Minecraft) return new Minecraft();
				if (effecttype == EffectType.Mirror) return new Mirror();
				if (effecttype == EffectType.Mondriaan) return new Mondriaan();
				if (effecttype == EffectType.MondriaanMosaic) return new MondriaanMosaic(im);
				if (effecttype == EffectType.MotionBlur) return new MotionBlur();
				if (effecttype == EffectType.Multiply) return new Multiply();
				if (effecttype == EffectType.NeonGlow) return new UnsharpMask(effecttype);
				if (effecttype == EffectType.NeonGlow2) return new NeonGlow2();
				if (effecttype == EffectType.OilPainting) return new OilPainting();
				if (effecttype == EffectType.Opacity) return new Opacity();
				if (effecttype == EffectType.OpArt) return new OpArt();
				if (effecttype == EffectType.OutsideFrame) return new OutsideFrame();
				if (effecttype == EffectType.Pencil) return new Pencil(im);
				if (effecttype == EffectType.Pixelate) return new Pixelate(im);
				if (effecttype == EffectType.PolarInversion) return new PolarInversion();
				if (effecttype == EffectType.PolaroidPhoto) return new PolaroidPhoto();
				if (effecttype == EffectType.PolaroidDrosteEffect) return new PolaroidDrosteEffect();
				if (effecttype == EffectType.PolaroidStack) return new PolaroidStack(im);
				if (effecttype == EffectType.Polygon) return new Polygon(im);
				if (effecttype == EffectType.Polyline) return new Polyline(im);
				if (effecttype == EffectType.PopArtGirls) return new PopArtGirls();
				if (effecttype == EffectType.Posterize) return new Posterize();
				if (effecttype == EffectType.Psychedelic) return new Psychedelic();
				if (effecttype == EffectType.RandomSizedDots) return new RandomSizedDots();
				if (effecttype == EffectType.Rays) return new Rays();
				if (effecttype == EffectType.RedGreenBlue) return new RedGreenBlue();
				if (effecttype == EffectType.ReliefMap) return new ReliefMap();
				if (effecttype == EffectType.Resize) return new Resize();
				if (effecttype == EffectType.RetroPopCircles1) return new ColoredCircles(effecttype);
				if (effecttype == EffectType.Ripple) return new Ripple();
				if (effecttype == EffectType.RotateColors) return new RotateColors();
				if (effecttype == EffectType.RoundCorner) return new RoundCorner(effecttype);
				if (effecttype == EffectType.Sachiko1) return new Sachiko(effecttype);
				if (effecttype == EffectType.Sachiko2) return new Sachiko(effecttype);
				if (effecttype == EffectType.Sand) return new Sand(effecttype);
				if (effecttype == EffectType.SandsOfTime) return new Sand(effecttype);
				if (effecttype == EffectType.Selection) return new Selection();
				if (effecttype == EffectType.SelfPortrait2) return new SelfPortrait2();
				if (effecttype == EffectType.Sepia) return new Sepia();
				if (effecttype == EffectType.ShapeCutout) return new ShapeCutout();
				if (effecttype == EffectType.Sharpen) return new Sharpen();
				if (effecttype == EffectType.Shatter) return new Shatter();
				if (effecttype == EffectType.SinglePhotoCollage) return new SinglePhotoCollage(im, effecttype);
				if (effecttype == EffectType.Solarize) return new Solarize();
				if (effecttype == EffectType.SlidingPuzzle) return new SlidingPuzzle(im);
				if (effecttype == EffectType.SnapshotFocus) return new SinglePhotoCollage(im, effecttype);
				if (effecttype == EffectType.Snow) return new Snow();
				if (effecttype == EffectType.SpeedSkater1) return new SpeedSkater1();
				if (effecttype == EffectType.Sphere) return new Sphere();
				if (effecttype == EffectType.SpinBlur) return new SpinBlur();
				if (effecttype == EffectType.StainedGlass) return new StainedGlass(im);
				if (effecttype == EffectType.Stars) return new Stars();
				if (effecttype == EffectType.Sticker) return new FileInsert(effecttype);
				if (effecttype == EffectType.Stripes) return new Stripes();
				if (effecttype == EffectType.Swirl) return new Swirl();
				if (effecttype == EffectType.TechnoDots) return new TechnoDots();
				if (effecttype == EffectType.TenMarilyns) return new TenMarilyns();
				if (effecttype == EffectType.Threshold) return new Threshold();
				if (effecttype == EffectType.TileReflection) return new TileReflection();
				if (effecttype == EffectType.TimeWarp) return new TimeWarp();
				if (effecttype == EffectType.Twist) return new Twist();
				if (effecttype == EffectType.UnsharpMask) return new UnsharpMask(effecttype);
				if (effecttype == EffectType.UrbanInk) return new UrbanInk();
				if (effecttype == EffectType.Vignette) return new Vignette();
				if (effecttype == EffectType.WaterDrop) return new WaterDrop();
				if (effecttype == EffectType.WaterDrops) return new WaterDrops();
				if (effecttype == EffectType.WaterReflection) return new WaterReflection();
				if (effecttype == EffectType.WetFloorReflection) return new WetFloorReflection();
				if (effecttype == EffectType.WovenPhoto) return new WovenPhoto();
				if (effecttype == EffectType.YesWeCan) return new YesWeCan(context);
				// ZoomBlur is assigned rather than returned, so it reaches the return at the end
				// of the method.
				if (effecttype == EffectType.ZoomBlur) filter = new ZoomBlur();
				break;
			}
		}

		catch (Exception ex) {
			// The message is read and then dropped, so a failing constructor shows up only as a
			// null result.
			ex.getMessage();
		}

		// Holds a filter only for the paths that assign instead of returning directly; in every
		// other case it is null.
		return filter;
	}

	// Returns true for a fixed set of ten types. Other types built from the same group of imported
	// classes, such as BrooklynBridge1, are not included.
	public boolean isWarholFilter()
	{
  if (effectType == EffectType.Che || effectType == EffectType.CocaCola || effectType == EffectType.Coupe || effectType == EffectType.DollarSign || effectType == EffectType.Mao || effectType == EffectType.Marilyn || effectType == EffectType.Mercedes || effectType == EffectType.SelfPortrait1 || effectType == EffectType.SelfPortrait2 || effectType == EffectType.TenMarilyns)
   return true;
  else
   return false;
	}
	}
